/*
 * Sends a finished review through one source built on the application context and reports back to
 * the view given at construction. Success goes to showSuccess with the response, and failure goes
 * to showRetryDialog with its message.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ReviewView;
import br.caldaza.mobile.domain.academic.ReviewRepository;
import br.caldaza.mobile.domain.academic.ReviewSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.response.StringValueResponse;

/**
 * Implementation of Presenter for the requirement review screen
 */

public class ReviewPresenter {

    private final ReviewView view;
    private final ReviewSource source;

    public ReviewPresenter(Context context, ReviewView view) {
        this.view = view;
        source = new ReviewRepository(context.getApplicationContext());
    }

    /**
     * Persists the review request. The callbacks call the view without an attachment check.
     */
    public void sendReview(EvaluationRequest request) {
        // Each call persists the review once. A retry from the dialog has to call sendReview again
        // with the request, since the presenter keeps no copy of it.
        source.persistReview(request, new ResultListener<StringValueResponse, String>() {

            @Override
            public void onSuccess(StringValueResponse response) {
                view.showSuccess(response);
            }

            @Override
            public void onError(String failure) {
                view.showRetryDialog(failure);
            }
        });
    }
}
