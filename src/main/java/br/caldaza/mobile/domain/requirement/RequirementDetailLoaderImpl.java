/*
 * Fetches the detail record of a requirement by id through RequirementService, not the
 * NewRequirementService used by most loaders here. The listener is raw-typed: onSuccess receives a
 * RequestRecord and onError receives a String. A successful response with no body counts as an
 * error carrying the HTTP reason phrase. A failed response uses the parsed server message when
 * available, and transport failures use the default string.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.RequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.RequestRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementDetailLoaderImpl implements RequirementDetailLoader {
    RequirementService apiService;
    final String defaultErrorMessage;
    public RequirementDetailLoaderImpl(Context context) {
        apiService = new RequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
        defaultErrorMessage = context.getString(R.string.default_error_message);
    }
    @Override
    public void loadRequirementDetail(int requirementId, final ResultListener listener) {
        apiService.requirementApi().getRequirementDetail(requirementId).enqueue(new Callback<RequestRecord>() {
            @Override
            public void onResponse(Call<RequestRecord> call, Response<RequestRecord> response) {
                if(response.isSuccessful()){
                    // Guards against a successful but empty response, so onSuccess never receives
                    // null.
                    if(response.body() != null){
                        listener.onSuccess(response.body());
                    }else{
                        listener.onError(response.message());
                    }
                }else{
                    // The server message is preferred. A null parse result falls back to the
                    // reason phrase.
                    BaseResponse baseResponse = apiService.parseErrorResponse(response.errorBody());
                    if(baseResponse != null) listener.onError(baseResponse.getMessage());
                    else   listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<RequestRecord> call, Throwable t) {
                // Connection and conversion failures have no server message, so the resource
                // default is used.
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
