/*
 * Loads category lists for new requirements. loadCategories fetches every category and
 * loadCategoryTypes fetches the types of one category id, both as KeyValue lists. Both methods map
 * results the same way, written out in each. A successful response with a body goes to onSuccess.
 * A successful response without a body, or an error response whose body cannot be parsed, reports
 * the HTTP reason phrase. A parsed error body reports its own message, and a transport failure
 * reports the default string. The two methods share no state beyond the service and message, so
 * they can be called in any order.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryLoaderImpl implements CategoryLoader {

    NewRequirementService apiService;
    private final String defaultErrorMessage;
    public CategoryLoaderImpl(Context context) {
        defaultErrorMessage =  context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }

    @Override
    public void loadCategoryTypes(int categoryId, final ResultListener<List<KeyValue>, String> listener) {
        // The category id is passed to the API as given and is not checked here.
        Call<List<KeyValue>> apiCall = apiService.newRequirementApi().getCategoryTypes(categoryId);
        apiCall.enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {
                if(response.isSuccessful()){
                    // A successful response with no body is sent to onError, so this method never
                    // hands the listener a null list.
                    if(response.body() != null){
                        listener.onSuccess(response.body());
                    }else{
                        listener.onError(response.message());
                    }
                }else {
                    // Prefer the server's own error text and fall back to the HTTP reason phrase
                    // when the body does not parse.
                    BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                    if (errorBase != null) {
                        listener.onError(errorBase.getMessage());
                    }else listener.onError(response.message());
                }

            }

            @Override
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                listener.onError(defaultErrorMessage);
            }
        });
    }

    @Override
    public void loadCategories(final ResultListener<List<KeyValue>, String> listener) {
        // Takes no id and lists every category, using the same result mapping as
        // loadCategoryTypes.
        Call<List<KeyValue>> apiCall = apiService.newRequirementApi().getCategories();
        apiCall.enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {

                if(response.isSuccessful()){
                    if(response.body() != null){
                        listener.onSuccess(response.body());
                    }else{
                        listener.onError(response.message());
                    }
                }else {
                    BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                    if (errorBase != null) {
                        listener.onError(errorBase.getMessage());
                    }else listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                // The default message is used because a failed call carries no server text.
                listener.onError(defaultErrorMessage);
            }
        });

    }
}
