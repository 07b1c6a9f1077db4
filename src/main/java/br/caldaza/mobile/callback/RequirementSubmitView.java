/*
 * Receives the server's confirmation after a requirement is created, or an error message text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.RequestConfirmation;

public interface RequirementSubmitView {
    void showError(String message);

    void onRequirementCreated(RequestConfirmation confirmation);
}
