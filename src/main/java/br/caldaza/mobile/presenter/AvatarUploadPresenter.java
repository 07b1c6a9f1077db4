/*
 * Hands avatar data to AvatarUploadRepository and reports the outcome to an AvatarListener. The
 * TextValueResponse goes to onUploadSuccess and the error text to onUploadFailed. The repository
 * gets the application context, and both callbacks skip the view once it has detached.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.AvatarListener;
import br.caldaza.mobile.domain.academic.AvatarUploadRepository;
import br.caldaza.mobile.domain.academic.AvatarUploadSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.TextValueResponse;

/**
 * Presenter that persists the avatar
 */

public class AvatarUploadPresenter extends BasePresenter<AvatarListener> {

    /**
     * Final and set once in the constructor, so every upload goes through the same repository.
     */
    private final AvatarUploadSource source;

    public AvatarUploadPresenter(Context context) {
        source = new AvatarUploadRepository(context.getApplicationContext());
    }

    /**
     * params goes to persistAvatar as is. Success hands the server's answer to the view.
     */
    public void uploadAvatar(int[] params) {
        source.persistAvatar(params, new ResultListener<TextValueResponse, String>() {

            @Override
            public void onSuccess(TextValueResponse response) {
                if (isViewAttached()) {
                    getView().onUploadSuccess(response);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().onUploadFailed(failure);
                }
            }
        });
    }
}
