/*
 * Receives a string-value success response, or a message to show in a retry dialog.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.StringValueResponse;

public interface ReviewView {
    void showSuccess(StringValueResponse response);

    void showRetryDialog(String message);
}
