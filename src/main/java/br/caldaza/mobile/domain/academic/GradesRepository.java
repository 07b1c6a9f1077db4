/*
 * Fetches the student's grades as a list of AvaliacaoResponse through one asynchronous
 * academicApi() call on an AuthAcademicService. A non-empty 2xx list goes to onSuccess. An empty
 * list or a non-2xx response becomes an error carrying the reason phrase or the server's parsed
 * message, and a transport failure becomes the default resource text.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthAcademicService;
import br.caldaza.mobile.service.response.AvaliacaoResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GradesRepository implements GradesService {
    /**
     * Built in the constructor from the RetrofitClient instance for the Context. The Context
     * itself is not kept, only the resolved errorMessage.
     */
    AuthAcademicService client;
    final String errorMessage;

    public GradesRepository(Context context) {

        client = new AuthAcademicService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);

    }

    @Override
    public void getGrades(final ResultListener<List<AvaliacaoResponse>, String> callback) {

        client.academicApi()
                .getStudentGrades()
                .enqueue(new Callback<List<AvaliacaoResponse>>() {

                    @Override
                    public void onFailure(Call<List<AvaliacaoResponse>> call, Throwable t) {
                        // Every transport failure maps to the same resource text; the Throwable is
                        // not passed on.
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<AvaliacaoResponse>> call, Response<List<AvaliacaoResponse>> response) {

                        if (response.isSuccessful()) {
                            // An empty 2xx list is turned into onError with the reason phrase, so
                            // onSuccess never gets an empty list, and the listener's onError
                            // covers both this case and real failures.
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            // A null BaseResponse from client.parseErrorResponse is handled by falling back to
                            // the HTTP reason phrase.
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
