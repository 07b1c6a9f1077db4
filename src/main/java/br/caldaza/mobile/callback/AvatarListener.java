/*
 * Receives an avatar upload's outcome: the text-value response on success, or a failure message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.TextValueResponse;

public interface AvatarListener {
    void onUploadSuccess(TextValueResponse response);

    void onUploadFailed(String message);
}
