/*
 * Contract for fetching the payment slip of a requirement by id, delivering a PaymentSlip or an
 * error String.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.requirement.PaymentSlip;

public interface BilletInfoLoader {

    void loadBilletInfo(int requirementId, ResultListener<PaymentSlip, String> result);
}
