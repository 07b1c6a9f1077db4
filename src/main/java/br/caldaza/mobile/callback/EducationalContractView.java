/*
 * EducationalContractPresenter reports here: the contract text or its load error, and the
 * acceptance result or its own error.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.ValueResponse;

public interface EducationalContractView {
    void showAccepted(ValueResponse valueResponse);

    void showContract(String message);

    void showContractError(String title);

    void showAcceptanceError(String label);
}
