/*
 * Fetches one scheduled appointment by its sequence number and passes it to the attached
 * ScheduledAppointmentsView. The isDetail flag is handed to the loader unchanged and is not read
 * here. Success goes to showDetail. Both paths check isViewAttached because the answer arrives
 * after the request completes.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ScheduledAppointmentsView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceDetailLoader;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceDetailLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;

/**
 * Loads the detail of one scheduled appointment. Errors go to the view's showDetailError, not to a
 * separate error method.
 */
public class AppointmentDetailPresenter extends BasePresenter<ScheduledAppointmentsView> {

    /**
     * Created in the constructor and kept for the presenter's lifetime; every loadDetail call
     * reuses it.
     */
    private ScheduledServiceDetailLoader service;

    public AppointmentDetailPresenter(Context context) {
        // Only the application context is passed on, so the loader never holds the calling
        // activity.
        service = new ScheduledServiceDetailLoaderImpl(context.getApplicationContext());
    }

    /**
     * Each call sends a separate request. Results are not cached, so loading the same seqNumber
     * again fetches it again.
     */
    public void loadDetail(String seqNumber, boolean isDetail) {
        // seqNumber is trimmed first, so a null value throws before any request starts.
        service.loadScheduledServiceDetail(seqNumber.trim(), isDetail, new ResultListener<ScheduledAppointment, String>() {

            @Override
            public void onSuccess(ScheduledAppointment response) {
                // A result that arrives after the view detached is dropped and not retried.
                if (isViewAttached()) {
                    getView().showDetail(response);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    getView().showDetailError(error);
                }
            }
        });
    }
}
