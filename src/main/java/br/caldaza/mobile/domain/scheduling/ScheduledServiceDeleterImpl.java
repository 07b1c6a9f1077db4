/*
 * Cancels a scheduled appointment by wrapping the agenda sequence and motive in an
 * AppointmentCancelRequest and sending it through the schedule API's delete call. The final
 * service and the default error text are built once in the constructor, and each call enqueues its
 * own request. A 2xx reply passes the ValueItem to onSuccess. An error reply passes the server's
 * parsed message or the HTTP status message, and a transport failure passes the default text.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.request.AppointmentCancelRequest;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.schedule.ValueItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduledServiceDeleterImpl implements ScheduledServiceDeleter {
    final ScheduleService service;
    final String errorMessage;

    public ScheduledServiceDeleterImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void deleteScheduledService(String agendaSeq, String motiveCancellation, final ResultListener<ValueItem, String> listener) {
        service.scheduledServiceApi().deleteScheduledService(new AppointmentCancelRequest(agendaSeq, motiveCancellation)).enqueue(new Callback<ValueItem>() {
            @Override
            public void onResponse(Call<ValueItem> call, Response<ValueItem> response) {
                if(response.isSuccessful()){
                    listener.onSuccess(response.body());
                } else {
                    // parseErrorResponse gets the raw error body. A null result means there is no
                    // usable server message, so the status message is the fallback.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ValueItem> call, Throwable t) {
                listener.onError(errorMessage);
            }
        });
    }


}
