package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.RequestConfirmation;

public interface DetailCallback2 {
    void showError(String message);

    void onRequirementCreated(RequestConfirmation confirmation);
}
