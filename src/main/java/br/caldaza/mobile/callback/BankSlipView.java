/*
 * View contract for bank slip actions. Sending by email has its own success and error callbacks,
 * kept apart from the digitable-line result and the general error.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;

public interface BankSlipView {
    void showEmailError(String message);

    void showEmailSent(ValueResponse valueResponse);

    void showDigitableLine(LinhaDigitavelResponse response);

    void showError(String message);
}
