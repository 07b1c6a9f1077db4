/*
 * Submits an EvaluationRequest to the academic API and reports the resulting StringValueResponse
 * or an error message through the listener. The call is asynchronous. A 2xx status passes the body
 * on unchecked, HTTP errors report the parsed server message or the reason phrase, and transport
 * failures report the resource default message.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicService;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.response.StringValueResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewRepository implements ReviewSource {

    /**
     * Built once on the shared RetrofitClient instance.
     */
    final AcademicService reviewService;
    final String errorMessage;

    public ReviewRepository(Context context) {
        reviewService = new AcademicService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void persistReview(EvaluationRequest evaluationRequest, final ResultListener<StringValueResponse, String> listener) {
        // The request object is sent as given; this class does not validate it.
        reviewService.academicApi().persistReview(evaluationRequest).enqueue(new Callback<StringValueResponse>() {
            @Override
            public void onFailure(Call<StringValueResponse> call, Throwable throwable) {
                // The throwable is dropped, and only the generic message reaches the listener.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<StringValueResponse> call, Response<StringValueResponse> responseFile) {
                if (responseFile.isSuccessful()) {
                    listener.onSuccess(responseFile.body());
                } else {
                    // When parseErrorResponse returns null, the HTTP reason phrase is reported
                    // instead.
                    BaseResponse baseResponse = reviewService.parseErrorResponse(responseFile.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(responseFile.message());
                    }
                }
            }
        });
    }
}
