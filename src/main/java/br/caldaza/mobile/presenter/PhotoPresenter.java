/*
 * Fetches the student avatar through the repository, decodes the returned bytes into a Bitmap and
 * passes the image or the error message to the attached view. Results that arrive after the view
 * detaches are dropped. Encoding a bitmap is delegated to AppUtils.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.caldaza.mobile.callback.ImageCallback;
import br.caldaza.mobile.domain.academic.StudentAvatarRepository;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.ArquivoResponse;

public class PhotoPresenter extends BasePresenter<ImageCallback> {

    private final StudentAvatarRepository service;

    public PhotoPresenter(Context context) {
        // The application context is passed on rather than the caller's, so a short-lived Context
        // such as an Activity is not handed to the repository.
        service = new StudentAvatarRepository(context.getApplicationContext());
    }

    public String encodeBitmap(Bitmap bitmap) {
        return AppUtils.saveAvatar(bitmap);
    }

    public void loadPhoto() {
        service.getStudentAvatar(new ResultListener<ArquivoResponse, String>() {
            @Override
            public void onSuccess(ArquivoResponse response) {
                // BitmapFactory returns null for bytes it cannot decode, and the view then
                // receives null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.getValue(), 0, response.getValue().length);
                // The view may have detached while the request was running.
                if (isViewAttached()) {
                    getView().showImage(bitmap);
                }
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
