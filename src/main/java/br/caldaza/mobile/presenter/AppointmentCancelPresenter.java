/*
 * Cancels a scheduled appointment. The trimmed sequence number and reason code go to
 * ScheduledServiceDeleterImpl. The resulting ValueItem goes to showCancellation and the error text
 * to showCancellationError. The view is attached and detached through BasePresenter, and every
 * callback checks isViewAttached before touching it.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ScheduledAppointmentsView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceDeleter;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceDeleterImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.schedule.ValueItem;

/**
 * Sends a sequence number and reason code to the scheduled-service deleter and passes the result
 * to whichever view is still attached.
 */
public class AppointmentCancelPresenter extends BasePresenter<ScheduledAppointmentsView> {

    /**
     * Public and not final, so it can be replaced after construction, for example by a test
     * double.
     */
    public ScheduledServiceDeleter service;

    public AppointmentCancelPresenter(Context context) {
        // Only the application context is handed on, so the deleter never holds a reference to the
        // calling activity.
        service = new ScheduledServiceDeleterImpl(context.getApplicationContext());
    }

    /**
     * Each call starts its own request, so two quick calls can each deliver a result to the view.
     */
    public void cancelAppointment(String seqNumber, String reasonCode) {
        // Both arguments are trimmed first, so a null argument throws here before any request
        // starts.
        service.deleteScheduledService(seqNumber.trim(), reasonCode.trim(), new ResultListener<ValueItem, String>() {
            @Override
            public void onSuccess(ValueItem response) {
                // The view may detach while the request runs; a result that arrives then is
                // dropped.
                if (isViewAttached()) {
                    getView().showCancellation(response);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    getView().showCancellationError(error);
                }
            }
        });
    }
}
