package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.RequerimentoResponse;

public interface ScheduledServiceView {
    void showService(RequerimentoResponse response);

    void showError(String message);
}
