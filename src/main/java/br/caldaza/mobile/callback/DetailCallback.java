package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.payment.ValueResponse;

public interface DetailCallback {
    void showItem(ValueResponse valueResponse);

    void showMessage(String message);

    void showTitle(String title);

    void showSubtitle(String label);
}
