package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.PaymentSlip;

public interface ItemCallback {
    void showItem(PaymentSlip response);

    void showError(String message);
}
