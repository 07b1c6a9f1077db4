/*
 * Sends an AppointmentRequest to the schedule API to persist a new appointment, then hands the
 * listener the ValueResponse or an error message. The service and default error text are resolved
 * once in the constructor, and each save enqueues its own asynchronous call.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.request.AppointmentRequest;
import br.caldaza.mobile.service.response.ValueResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewScheduledSaverImpl implements NewScheduledSaver {
    private final ScheduleService service;
    private final String errorMessage;

    public NewScheduledSaverImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void saveNewScheduled(AppointmentRequest appointmentRequest, final ResultListener<ValueResponse, String> listener) {
        service.scheduledServiceApi().persistNewScheduled(appointmentRequest).enqueue(new Callback<ValueResponse>() {
            @Override
            public void onResponse(Call<ValueResponse> call, Response<ValueResponse> response) {
                // Only a 2xx status counts as saved, and the ValueResponse body goes to onSuccess
                // without a null check.
                if(response.isSuccessful()){
                    listener.onSuccess(response.body());
                } else {
                    // an unsuccessful response carries no parsed body
                    listener.onError(response.body() == null || response.body().getMessage() == null ? errorMessage : response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ValueResponse> call, Throwable t) {
                // Transport failures and request or response processing exceptions land here and
                // are reported with the default message.
                listener.onError(errorMessage);
            }
        });
    }
}
