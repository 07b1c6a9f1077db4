/*
 * Loads the educational contract as a raw ResponseBody and records acceptance of its terms. Each
 * is one asynchronous Retrofit call on the renovationApi() of a RenovationService built in the
 * constructor. Both methods share one error scheme: onFailure gives the resource default error
 * text, and a non-2xx response gives the message parsed by client.parseErrorResponse or else the
 * HTTP reason phrase. A 2xx body is passed to onSuccess unchanged.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.RenovationService;
import br.caldaza.mobile.service.request.TermsAcceptance;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.ValueResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EducationalContractRepository implements EducationalContractService {
    /**
     * Package-visible and final. It is built once in the constructor, and both methods go through
     * its renovationApi().
     */
    final RenovationService client;
    /**
     * Resource text resolved at construction and used only when Retrofit calls onFailure; the
     * Context is not stored.
     */
    final String errorMessage;

    public EducationalContractRepository(Context context) {
        client = new RenovationService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getEducationalContract(final ResultListener<ResponseBody, String> callback) {
        // The ResponseBody is handed over unparsed, so the listener decides how to read it. An
        // OkHttp ResponseBody is backed by a stream and can be consumed only once.
        client.renovationApi()
                .getEducationalContract()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // No content check: any 2xx body goes straight to onSuccess as a ResponseBody.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            // client.parseErrorResponse may give null here. In that case the HTTP reason
                            // phrase is reported instead.
                            BaseResponse r = client.parseErrorResponse(response.errorBody());
                            if (r != null) {
                                callback.onError(r.getMessage());
                            } else {
                                callback.onError(response.message());
                            }
                        }

                    }
                });
    }

    @Override
    public void acceptEducationalContract(TermsAcceptance termsAcceptance, final ResultListener<ValueResponse, String> callback) {
        // termsAcceptance is sent as given to persistEducationalContractAccept, and the returned
        // ValueResponse is passed on without inspection.
        client.renovationApi()
                .persistEducationalContractAccept(termsAcceptance)
                .enqueue(new Callback<ValueResponse>() {
                    @Override
                    public void onFailure(Call<ValueResponse> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<ValueResponse> call, Response<ValueResponse> response) {

                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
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
