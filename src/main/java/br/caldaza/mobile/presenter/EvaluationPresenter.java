/*
 * Sends the results of two loaders, both created once in the constructor from the same context, to
 * the attached PendingEvaluationView. Each public method starts one load and passes it an
 * anonymous ResultListener. Every callback checks isViewAttached before touching the view, so a
 * result that arrives with no view attached does nothing. Error strings from either load reach
 * showMessage unchanged.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.util.Log;

import br.caldaza.mobile.callback.PendingEvaluationView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.EvaluationPendingLoader;
import br.caldaza.mobile.domain.scheduling.EvaluationPendingLoaderImpl;
import br.caldaza.mobile.domain.scheduling.ScheduledListSizeLoader;
import br.caldaza.mobile.domain.scheduling.ScheduledListSizeLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.BooleanValueResponse;

/**
 * Two independent checks: whether an evaluation is pending, and the count of open scheduled items.
 */
public class EvaluationPresenter extends BasePresenter<PendingEvaluationView> {
    /**
     * Package-private fields, assigned only in the constructor, so each presenter instance reuses
     * the same two loaders for every call.
     */
    EvaluationPendingLoader pendingService;
    ScheduledListSizeLoader  scheduleService;

    /**
     * This context is passed to both loaders as received; getApplicationContext is not called
     * here.
     */
    public EvaluationPresenter(Context applicationContext) {
        pendingService = new EvaluationPendingLoaderImpl(applicationContext);
        scheduleService  = new ScheduledListSizeLoaderImpl(applicationContext);
    }

    public void verifyPendingEvaluation() {
        pendingService.loadEvaluationPending(new ResultListener<BooleanValueResponse, String>() {
            @Override
            public void onSuccess(BooleanValueResponse response) {
                if (isViewAttached()){
                    // The log line is written only while a view is attached.
                    Log.d("App", "verifyPendingEvaluation success");
                    // The response's value is passed straight to the view.
                    getView().showEvaluationPending(response.getValue());
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    Log.d("App", "verifyPendingEvaluation error");
                    getView().showMessage(error);
                }
            }
        });
    }

    public void checkOpenScheduled() {
        // Logged under the lowercase tag "app", unlike the "App" tag above, and before the load
        // starts, whether or not a view is attached.
        Log.d("app", "checkOpenScheduled");
        scheduleService.loadScheduledListSize(new ResultListener<Integer, String>() {
            @Override
            public void onSuccess(Integer response) {
                if (isViewAttached()){
                    // The loaded count itself is discarded: a size of 0 and a size of 5 both lead
                    // only to onRefresh.
                    getView().onRefresh();
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().showMessage(error);
                }
            }
        });
    }
}
