/*
 * A single loader, built once from the application context, is asked for the scheduled services on
 * each loadAppointments call. Its reply reaches the view only while one is attached.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ScheduledAppointmentsView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceListLoader;
import br.caldaza.mobile.domain.scheduling.ScheduledServiceListLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;

import java.util.List;

/**
 * Loads the list of scheduled services. The list goes to showAppointments and any failure goes to
 * showAppointmentsError.
 */
public class ScheduledAppointmentsPresenter extends BasePresenter<ScheduledAppointmentsView> {

    /**
     * The loader field is public and not final, so other code can read or swap it after
     * construction, unlike the private loaders of the catalog and dates presenters.
     */
    public ScheduledServiceListLoader service;

    public ScheduledAppointmentsPresenter(Context context) {
        // Only the application context is passed on, so the loader never holds the calling
        // activity.
        service = new ScheduledServiceListLoaderImpl(context.getApplicationContext());
    }

    public void loadAppointments() {
        service.loadScheduledServices(new ResultListener<List<AppointmentBase>, String>() {
            @Override
            public void onSuccess(List<AppointmentBase> keyValues) {
                // A result that arrives after the view detached is dropped.
                if (isViewAttached()) {
                    // The list is forwarded as received, including when it is empty, so an empty
                    // schedule is shown as a list rather than reported as an error.
                    getView().showAppointments(keyValues);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    getView().showAppointmentsError(error);
                }
            }
        });
    }
}
