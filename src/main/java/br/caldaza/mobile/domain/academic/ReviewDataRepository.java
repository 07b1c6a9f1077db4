/*
 * Fetches review data for a requirement, either by an int review code or by a schedule sequence
 * plus a contestation flag; both yield a RequerimentoResponse. Each method enqueues one
 * asynchronous call on the academic API and maps outcomes the same way. A 2xx status passes the
 * body on unchecked, HTTP errors report the parsed server message or the reason phrase, and
 * transport failures report the resource default message. Beyond the service and the message, the
 * repository keeps no state between calls.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicService;
import br.caldaza.mobile.service.response.RequerimentoResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewDataRepository implements ReviewDataSource {

    /**
     * Built once on RetrofitClient and shared by both methods.
     */
    final AcademicService reviewService;
    /**
     * Resolved at construction and reported for transport failures of either call.
     */
    final String errorMessage;

    public ReviewDataRepository(Context context) {
        reviewService = new AcademicService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getRequirementReviewData(int reviewCode, final ResultListener<RequerimentoResponse, String> listener) {
        // reviewCode goes to the API as given. There is no range check here, so zero or negative
        // codes reach the server.
        reviewService.academicApi().getRequirementReviewData(reviewCode).enqueue(new Callback<RequerimentoResponse>() {
            @Override
            public void onFailure(Call<RequerimentoResponse> call, Throwable throwable) {
                // The throwable is discarded, so listeners see only the generic message for
                // network-level failures.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<RequerimentoResponse> call, Response<RequerimentoResponse> responseReturned) {
                if (responseReturned.isSuccessful()) {
                    // The body is passed on without content checks, leaving any fields inside
                    // RequerimentoResponse to the listener.
                    listener.onSuccess(responseReturned.body());
                } else {
                    // When parseErrorResponse returns null, the HTTP reason phrase from
                    // Response.message() is reported.
                    BaseResponse baseResponse = reviewService.parseErrorResponse(responseReturned.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(responseReturned.message());
                    }
                }
            }
        });
    }

    @Override
    public void getScheduledReviewData(String numSeqAgenda, boolean isContestation, final ResultListener<RequerimentoResponse, String> listener) {
        // numSeqAgenda and isContestation are forwarded unchanged and in this order.
        reviewService.academicApi().getScheduledReviewData(numSeqAgenda, isContestation).enqueue(new Callback<RequerimentoResponse>() {
            @Override
            public void onFailure(Call<RequerimentoResponse> call, Throwable throwable) {
                // This is the same generic message that getRequirementReviewData reports for
                // transport failures.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<RequerimentoResponse> call, Response<RequerimentoResponse> responseReturned) {
                if (responseReturned.isSuccessful()) {
                    // The 2xx status alone decides success; the body is not inspected.
                    listener.onSuccess(responseReturned.body());
                } else {
                    // Same fallback as getRequirementReviewData: parsed server message first,
                    // then the HTTP status message.
                    BaseResponse baseResponse = reviewService.parseErrorResponse(responseReturned.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(responseReturned.message());
                    }
                }
            }
        });
    }
}
