/*
 * Fetches the student's frequency items through one asynchronous academicApi() call on an
 * AcademicClient, reporting through a ResultListener. A non-empty 2xx list goes to onSuccess. An
 * empty list, a non-2xx response and a transport failure each become onError with a String.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicClient;
import br.caldaza.mobile.service.response.FrequencyItem;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrequencyRepository implements FrequencyService {
    /**
     * Package-visible and not final, unlike errorMessage; it is assigned only in the constructor.
     */
    AcademicClient client;
    final String errorMessage;

    public FrequencyRepository(Context context) {

        client = new AcademicClient.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getFrequency(final ResultListener<List<FrequencyItem>, String> callback) {
        client.academicApi().getListStudentFrequency().enqueue(new Callback<List<FrequencyItem>>() {
            @Override
            public void onFailure(Call<List<FrequencyItem>> call, Throwable t) {
                // The Throwable is dropped; only the resource text resolved in the constructor
                // reaches the listener.
                callback.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<List<FrequencyItem>> call, Response<List<FrequencyItem>> response) {
                if (response.isSuccessful()) {
                    // An empty 2xx list is reported as an error carrying the HTTP reason phrase,
                    // not a message about having no items, so onSuccess never receives an empty
                    // list.
                    if (response.body().size() > 0) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(response.message());
                    }
                } else {
                    // Prefers the message parsed from the error body. Falls back to the HTTP
                    // reason phrase when client.parseErrorResponse yields no BaseResponse.
                    BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                    if (baseResponse != null) {
                        callback.onError(baseResponse.getMessage());
                    } else {
                        callback.onError(response.message());
                    }
                }
            }
        });

    }
}
