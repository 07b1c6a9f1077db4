package br.caldaza.mobile.callback;

public interface MessageCallback {
    void showMessage(String message);

    void showError(String message);
}
