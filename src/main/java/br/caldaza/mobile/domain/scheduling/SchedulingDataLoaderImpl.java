/*
 * Loads the dates open for scheduling and the schedule block for a given date from the schedule
 * API. Both methods share a service and default error text built once in the constructor. Each
 * passes its three numeric arguments to the API in the order received and enqueues an asynchronous
 * call. Dates pass through on any 2xx reply, but a block reaches onSuccess only when its grid has
 * entries; an empty grid goes to onError with the block's own text.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchedulingDataLoaderImpl implements SchedulingDataLoader {
    private final ScheduleService service;
    private final String errorMessage;

    public SchedulingDataLoaderImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadDatesOfScheduling(long agendaGpsSeq, int specialityId, int scheduledGrid, final ResultListener<List<String>, String> listener) {
        service.scheduledServiceApi().getDatesOfScheduling(agendaGpsSeq, specialityId, scheduledGrid).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if(response.isSuccessful()){
                    // The date strings are relayed unparsed and unchecked, so an empty list still
                    // counts as success.
                    listener.onSuccess(response.body());
                } else {
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                listener.onError(errorMessage);
            }
        });
    }

    @Override
    public void loadGradesScheduling(String requiredDate, int agendaGpsSeq, int specialityId, final ResultListener<ScheduleBlock, String> listener) {
        service.scheduledServiceApi().getGradesScheduling(requiredDate, agendaGpsSeq, specialityId).enqueue(new Callback<ScheduleBlock>() {
            @Override
            public void onResponse(Call<ScheduleBlock> call, Response<ScheduleBlock> response) {
                if(response.isSuccessful()){
                    // The grid decides the outcome. For example, a grid of 3 entries sends the
                    // whole block to onSuccess, while 0 entries sends getBlockText() to onError as
                    // the message.
                    if (response.body().getGrid().size() > 0) {
                        listener.onSuccess(response.body());
                    } else {
                        listener.onError(response.body().getBlockText());
                    }
                } else {
                    // As in the dates call, an error reply uses the parsed server message, with
                    // the HTTP status message as fallback when parsing yields null.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ScheduleBlock> call, Throwable t) {
                // Transport failures get the default text.
                listener.onError(errorMessage);
            }
        });
    }
}
