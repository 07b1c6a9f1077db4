/*
 * Callback that receives one requirement's PaymentSlip, or an error message text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.PaymentSlip;

public interface RequirementBankSlipView {
    void showBankSlip(PaymentSlip response);

    void showError(String message);
}
