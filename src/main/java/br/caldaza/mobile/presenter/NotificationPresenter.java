package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ScheduledServiceView;
import br.caldaza.mobile.domain.academic.ReviewDataRepository;
import br.caldaza.mobile.domain.academic.ReviewDataSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.RequerimentoResponse;

/**
 * Presenter that loads the requirement review data
 */

public class NotificationPresenter {

    private final ScheduledServiceView view;
    private final ReviewDataSource source;

    public NotificationPresenter(Context context, ScheduledServiceView view) {
        this.view = view;
        source = new ReviewDataRepository(context.getApplicationContext());
    }

    /**
     * Both loads report through showService and showError, so the view cannot tell which
     * request answered.
     */
    public void loadNotifications(int asi_Id) {
        source.getRequirementReviewData(asi_Id, new ResultListener<RequerimentoResponse, String>() {

            @Override
            public void onSuccess(RequerimentoResponse response) {
                view.showService(response);
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }

    public void updateNotification(String barcode, boolean highlight) {
        // The barcode is trimmed before the lookup, so it must not be null.
        source.getScheduledReviewData(barcode.trim(), highlight, new ResultListener<RequerimentoResponse, String>() {

            @Override
            public void onSuccess(RequerimentoResponse response) {
                view.showService(response);
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }
}
