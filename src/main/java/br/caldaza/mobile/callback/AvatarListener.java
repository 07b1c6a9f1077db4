package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.TextValueResponse;

public interface AvatarListener {
    void showText(TextValueResponse response);

    void showError(String message);
}
