/*
 * Queries the schedule API's evaluationPending endpoint and relays the outcome to the listener.
 * The service and default error text are built once in the constructor, and each call enqueues a
 * new request and returns before the reply arrives.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.BooleanValueResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluationPendingLoaderImpl implements EvaluationPendingLoader {
    ScheduleService service;
    final String errorMessage;

    public EvaluationPendingLoaderImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadEvaluationPending(final ResultListener<BooleanValueResponse, String> listener) {
        service.scheduledServiceApi().evaluationPending().enqueue(new Callback<BooleanValueResponse>() {
            @Override
            public void onResponse(Call<BooleanValueResponse> call, Response<BooleanValueResponse> response) {
                // The error body is not parsed here, so any non-2xx status yields the same generic
                // default message as a transport failure.
                if(response.isSuccessful()){
                    // The body is passed on as is; for 204 or 205 replies Retrofit gives a null
                    // body.
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<BooleanValueResponse> call, Throwable t) {
                listener.onError(errorMessage);
            }
        });
    }
}
