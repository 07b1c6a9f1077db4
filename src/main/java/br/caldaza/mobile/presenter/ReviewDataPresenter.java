/*
 * Loads review data for a requirement from one data source built on the application context,
 * either by requirement id or by a scheduling sequence number with a contestation flag. Unlike the
 * presenters built on BasePresenter, it takes the view in its constructor and keeps it for its
 * whole life. Every callback calls that view directly, with no attachment check.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ReviewDataView;
import br.caldaza.mobile.domain.academic.ReviewDataRepository;
import br.caldaza.mobile.domain.academic.ReviewDataSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.RequerimentoResponse;

/**
 * Presenter that loads the requirement review data
 */

public class ReviewDataPresenter {

    /**
     * The view is final and set once, so this presenter serves a single view and a new screen
     * needs a new presenter.
     */
    private final ReviewDataView view;
    private final ReviewDataSource source;

    public ReviewDataPresenter(Context context, ReviewDataView view) {
        this.view = view;
        source = new ReviewDataRepository(context.getApplicationContext());
    }

    /**
     * Both loads report through showReviewData and showError, so the view cannot tell which
     * request answered.
     */
    public void loadRequirementReviewData(int requirementId) {
        source.getRequirementReviewData(requirementId, new ResultListener<RequerimentoResponse, String>() {

            @Override
            public void onSuccess(RequerimentoResponse response) {
                view.showReviewData(response);
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }

    /**
     * isContestation is passed through unchanged; this presenter does not interpret it.
     */
    public void loadScheduledReviewData(String numSeqAgenda, boolean isContestation) {
        // numSeqAgenda is trimmed before the lookup, so it must not be null.
        source.getScheduledReviewData(numSeqAgenda.trim(), isContestation, new ResultListener<RequerimentoResponse, String>() {

            @Override
            public void onSuccess(RequerimentoResponse response) {
                view.showReviewData(response);
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }
}
