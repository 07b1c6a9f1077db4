/*
 * Requests the scheduled appointment list from the schedule API and maps the Retrofit result onto
 * a single listener callback. The service and default error text are set once in the constructor.
 * loadScheduledServices only enqueues the call, so the listener fires later.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the scheduled appointments, passing the list, empty or not, to onSuccess.
 */
public class ScheduledServiceListLoaderImpl implements ScheduledServiceListLoader {
    ScheduleService service;
    final String errorMessage;

    public ScheduledServiceListLoaderImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadScheduledServices(final ResultListener listener) {
        // A fresh call is created on every invocation, since a Retrofit Call can be enqueued only
        // once.
        this.service.scheduledServiceApi().getScheduledServiceList().enqueue(new Callback<List<AppointmentBase>>() {
            @Override
            public void onResponse(Call<List<AppointmentBase>> call, Response<List<AppointmentBase>> response) {
                if(response.isSuccessful()){
                    // An empty list is passed on like any other: the student has no appointments.
                    listener.onSuccess(response.body());
                } else {
                    // A non-2xx reply becomes the server's parsed message when parseErrorResponse
                    // yields one, and the HTTP status message otherwise.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AppointmentBase>> call, Throwable t) {
                // Only failures that produce no HTTP response, such as network errors, use the
                // preloaded default text.
                listener.onError(errorMessage);
            }
        });
    }
}
