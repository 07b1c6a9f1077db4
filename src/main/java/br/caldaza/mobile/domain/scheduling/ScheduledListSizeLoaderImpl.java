/*
 * Fetches the scheduled appointment list and uses it only as a limit check. The result is a fixed
 * 0 through onSuccess, or the default message through onError. The service and error text are
 * built once in the constructor, and the request is enqueued, so the answer comes later in the
 * callback.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduledListSizeLoaderImpl implements ScheduledListSizeLoader {
    ScheduleService service;
    final String errorMessage;

    public ScheduledListSizeLoaderImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadScheduledListSize(final ResultListener<Integer, String> listener) {
        this.service.scheduledServiceApi().getScheduledListSize().enqueue(new Callback<List<AppointmentBase>>() {
            @Override
            public void onResponse(Call<List<AppointmentBase>> call, Response<List<AppointmentBase>> response) {
                if(response.isSuccessful()){
                    // success only while fewer than three services are scheduled
                    if (response.body() != null && response.body().size() < 3) {
                        // The value passed is 0 rather than the list size, so two entries give
                        // onSuccess(0) while three give onError.
                        listener.onSuccess(0);
                    } else {
                        // A null body also lands here, so an absent list is treated like a full
                        // one.
                        listener.onError(errorMessage);
                    }
                } else {
                    // A non-2xx reply gives no count, so it reports the generic message.
                    listener.onError(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<List<AppointmentBase>> call, Throwable t) {
                // Network failures use the same message as a full list, so callers cannot tell the
                // two apart.
                listener.onError(errorMessage);
            }
        });
    }
}
