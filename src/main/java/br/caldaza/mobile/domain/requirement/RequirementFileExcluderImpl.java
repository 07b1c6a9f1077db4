/*
 * Sends a RequirementFileRequest to the new-requirement API's exclude-file endpoint and reports
 * the outcome from the Retrofit callback. A successful response forwards its body unchanged, which
 * can be null when the server sends none. An error response reports the message parsed from its
 * error body, falling back to the HTTP reason phrase when parsing yields null. Transport failures
 * report the default error string read from resources in the constructor.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.request.RequirementFileRequest;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.ValueResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementFileExcluderImpl implements RequirementFileExcluder {

    final NewRequirementService apiService;
    final String defaultErrorMessage;
    public RequirementFileExcluderImpl(Context context) {
        defaultErrorMessage = context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }
    @Override
    public void excludeRequirementFile(RequirementFileRequest request, final ResultListener<ValueResponse, String> listener) {
        // The request object is passed through as given. The call is asynchronous, so the method
        // returns before the listener runs.
        Call<ValueResponse> apiCall =apiService.newRequirementApi().excludeRequirementFile(request);
        apiCall.enqueue(new Callback<ValueResponse>() {
            @Override
            public void onResponse(Call<ValueResponse> call, Response<ValueResponse> response) {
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
            public void onFailure(Call<ValueResponse> call, Throwable t) {
                    // Reached on connection errors or failed response conversion, where no server
                    // message exists.
                    listener.onError(defaultErrorMessage);
            }
        });
    }
}
