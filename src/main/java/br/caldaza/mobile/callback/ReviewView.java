package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.StringValueResponse;

public interface ReviewView {
    void showValue(StringValueResponse response);

    void showMessage(String message);
}
