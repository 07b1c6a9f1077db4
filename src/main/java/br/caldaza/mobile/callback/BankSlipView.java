package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;

public interface BankSlipView {
    void showSendError(String message);

    void showValue(ValueResponse valueResponse);

    void showDigitableLine(LinhaDigitavelResponse response);

    void showError(String message);
}
