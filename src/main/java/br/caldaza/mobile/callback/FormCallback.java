/*
 * Form view contract that exposes input and password for reading, plus enable, error and submit
 * hooks.
 */
package br.caldaza.mobile.callback;

public interface FormCallback {
    void setEnabled(Boolean enabled);

    void showError(String message);

    String getInput();

    String getPassword();

    void onSubmit();
}
