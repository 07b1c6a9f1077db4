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

public class ReportPresenter extends BasePresenter<AvatarListener> {

    private final AvatarUploadSource source;

    public ReportPresenter(Context context) {
        source = new AvatarUploadRepository(context.getApplicationContext());
    }

    /**
     * params goes to persistAvatar as is. Success shows the response as the avatar.
     */
    public void loadReports(int[] params) {
        source.persistAvatar(params, new ResultListener<String, TextValueResponse>() {

            @Override
            public void onSuccess(TextValueResponse response) {
                if (isViewAttached()) {
                    getView().showAvatar(response);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showError(failure);
                }
            }
        });
    }
}
