/*
 * Minimal outcome callback that takes either a success message or an error message, both plain
 * strings.
 */
package br.caldaza.mobile.callback;

public interface MessageCallback {
    void showSuccess(String message);

    void showError(String message);
}
