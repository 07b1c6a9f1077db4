/*
 * Fetches scheduling categories, the types for a category code, and the causes for a category and
 * type code from the schedule API, each as a KeyValue list. All three methods share one service
 * and one default error text built in the constructor. Each enqueues its own call and handles the
 * reply the same way: the body on success, the server's parsed message or the HTTP status message
 * on an error reply, and the default text on a transport failure. Nothing here links the calls, so
 * callers pass whichever codes they hold.
 */
package br.caldaza.mobile.domain.scheduling;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.ScheduleService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchedulingCatalogImpl implements SchedulingCatalog {
    private final ScheduleService service;
    private final String errorMessage;

    public SchedulingCatalogImpl(Context context) {
        this.service = new ScheduleService.Builder().setService(RetrofitClient.getInstance(context)).build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void loadSchedulingCauses(int categoryCode, int typeCode, final ResultListener<List<KeyValue>, String> listener) {
        // Both codes are sent without any local check, so validation of zero or unknown codes
        // rests with the server.
        service.scheduledServiceApi().getSchedulingCauseList(categoryCode, typeCode).enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {
                if(response.isSuccessful()){
                    // The list body is passed through even when empty, so an empty catalog reaches
                    // onSuccess rather than onError.
                    listener.onSuccess(response.body());
                } else {
                    // parseErrorResponse turns the error body into a BaseResponse. When it returns
                    // null, the HTTP status message is used instead.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                listener.onError(errorMessage);
            }
        });
    }

    @Override
    public void loadSchedulingTypes(int categoryCode, final ResultListener<List<KeyValue>, String> listener) {
        // Only the category code filters the types, and a fresh call is built each time because a
        // Retrofit Call can be enqueued only once.
        service.scheduledServiceApi().getSchedulingTypeList(categoryCode).enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {
                if(response.isSuccessful()){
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
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                // No HTTP response exists here, so the default message is used in place of any
                // server text.
                listener.onError(errorMessage);
            }
        });
    }

    @Override
    public void loadSchedulingCategories(final ResultListener<List<KeyValue>, String> listener) {
        // Takes no code, unlike the type and cause lookups.
        service.scheduledServiceApi().getSchedulingCategoryList().enqueue(new Callback<List<KeyValue>>() {
            @Override
            public void onResponse(Call<List<KeyValue>> call, Response<List<KeyValue>> response) {
                if(response.isSuccessful()){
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
            public void onFailure(Call<List<KeyValue>> call, Throwable t) {
                listener.onError(errorMessage);
            }
        });
    }
}
