/*
 * Callback for a screen that shows messages, refreshes, and receives a flag through
 * showEvaluationPending.
 */
package br.caldaza.mobile.callback;

public interface PendingEvaluationView {
    void showMessage(String message);

    void onRefresh();

    void showEvaluationPending(boolean enabled);
}
