/*
 * Contract for uploading avatar data as an int array, reporting a TextValueResponse on success or
 * an error string.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.TextValueResponse;

/**
 * @see AvatarUploadRepository as implementation source.
 */
public interface AvatarUploadSource {
    void persistAvatar(int[] avatarData, ResultListener<TextValueResponse, String> listener);
}
