/*
 * Loads one scheduled appointment's detail for an agendaSeq and reports it through a raw-typed
 * listener, passing the showGradeName flag to the schedule API unchanged. The constructor builds
 * the service and loads the default error text, and each call enqueues an asynchronous request.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduledServiceDetailLoaderImpl implements ScheduledServiceDetailLoader {
    ScheduleService service;
    final String errorMessage;

    public ScheduledServiceDetailLoaderImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadScheduledServiceDetail(String agendaSeq, boolean showGradeName, final ResultListener listener) {
        service.scheduledServiceApi().getScheduledServiceDetail(agendaSeq, showGradeName).enqueue(new Callback<ScheduledAppointment>() {
            @Override
            public void onResponse(Call<ScheduledAppointment> call, Response<ScheduledAppointment> response) {
                if(response.isSuccessful()){
                    // The listener is raw, so nothing here checks that its success type matches
                    // the ScheduledAppointment body passed to it.
                    listener.onSuccess(response.body());
                } else {
                    // Error replies prefer the message parsed from the error body and fall back to
                    // the HTTP status message when parsing returns null.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ScheduledAppointment> call, Throwable t) {
                // Failures without any HTTP response report the default message.
                listener.onError(errorMessage);
            }
        });
    }
}
