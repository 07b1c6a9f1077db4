/*
 * Fetches drop-down filter options by sending the given RequirementFilter to the new-requirement
 * API. The outcome goes to the listener inside the Retrofit callback. A successful response
 * forwards its body as is, so a successful response without a body reaches onSuccess as null. An
 * error response reports the server message parsed from the error body, or the HTTP reason phrase
 * when parsing gives null. A transport failure reports the default string loaded in the
 * constructor.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.request.RequirementFilter;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DropDownFilterLoaderImpl implements DropDownFilterLoader {

    final NewRequirementService apiService;
    final String defaultErrorMessage;

    public DropDownFilterLoaderImpl(Context context) {
        defaultErrorMessage = context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }

    @Override
    public void loadDropDownFilterValues(RequirementFilter filter, final ResultListener<List<KeyValue>, String> listener) {
        // The filter is handed to the API as given and is not checked here.
        Call<List<KeyValue>> call = apiService.newRequirementApi().getDropDownListFilterValues(filter);
        call.enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                }else{
                    // A null BaseResponse means the error body could not be parsed, so the reason
                    // phrase is used instead.
                    BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                    if (errorBase != null) {
                        listener.onError(errorBase.getMessage());
                    } else listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
