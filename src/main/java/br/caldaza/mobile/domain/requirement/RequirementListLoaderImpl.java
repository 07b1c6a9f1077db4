/*
 * Fetches the requirement summaries through a Retrofit service built in the constructor, along
 * with the default error text. loadRequirementList enqueues the request and returns at once, so
 * the result arrives later in the callback. Each outcome turns into exactly one listener call: a
 * non-empty list goes to onSuccess, and every other case goes to onError with a message.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.RequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.RequestSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementListLoaderImpl implements RequirementListLoader {
    RequirementService service;
    final String errorMessage;

    public RequirementListLoaderImpl(Context context) {
        this.service = new RequirementService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadRequirementList(final ResultListener resultListener) {
        service.requirementApi().getRequirementList().enqueue(new Callback<List<RequestSummary>>() {
            @Override
            public void onResponse(Call<List<RequestSummary>> call, Response<List<RequestSummary>> response) {
                if(response.isSuccessful()){
                    // An empty list counts as an error, so onError gets the successful reply's
                    // HTTP status message instead of the list.
                    if (response.body().size() > 0) {
                        resultListener.onSuccess(response.body());
                    } else {
                        resultListener.onError(response.message());
                    }
                } else {
                    // For a non-2xx reply the error body is parsed. Its message is used when
                    // parsing yields a BaseResponse, and the status message is used when it yields
                    // null.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        resultListener.onError(aux.getMessage());
                    } else {
                        resultListener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RequestSummary>> call, Throwable t) {
                // Network failures and processing exceptions give no response, so the preloaded
                // default message is used.
                resultListener.onError(errorMessage);
            }
        });
    }
}
