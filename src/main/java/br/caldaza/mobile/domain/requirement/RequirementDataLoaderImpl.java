/*
 * Loads the full data of a requirement by id through the new-requirement API. The listener is
 * called from the Retrofit callback. A successful response passes its body, which may be null. An
 * error response passes the server message parsed from the error body, or the HTTP reason phrase
 * when that parse gives null. A transport failure passes the default string loaded from resources
 * at construction.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.RequestDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementDataLoaderImpl implements RequirementDataLoader {
    final NewRequirementService apiService;
    final String defaultErrorMessage;
    public RequirementDataLoaderImpl(Context context) {
        defaultErrorMessage =  context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }
    @Override
    public void loadRequirementData(int requirementId, final ResultListener<RequestDetails, String> listener) {
        // A new Call is made for each request. enqueue runs it asynchronously, so the method
        // returns before any listener call.
        Call<RequestDetails> apiCall = apiService.newRequirementApi().getRequirementData(requirementId);
        apiCall.enqueue(new Callback<RequestDetails>() {
            @Override
            public void onResponse(Call<RequestDetails> call, Response<RequestDetails> response) {
                if(response.isSuccessful()){
                    listener.onSuccess(response.body());
                }else{
                    BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                    if (errorBase != null) {
                        listener.onError(errorBase.getMessage());
                    }else listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<RequestDetails> call, Throwable t) {
                // No server text exists after a connection or conversion failure, so the default
                // message stands in.
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
