/*
 * Fetches the payment slip for a requirement id through the new-requirement API and passes the
 * result to the listener straight from the Retrofit callback. A successful response forwards its
 * body even when that body is null. An error response reports the message parsed from the error
 * body, or the HTTP reason phrase when parsing gives null. A transport failure reports the default
 * error string loaded from resources at construction.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.PaymentSlip;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BilletInfoLoaderImpl implements BilletInfoLoader {
    final NewRequirementService apiService;
    final String defaultErrorMessage;
    public BilletInfoLoaderImpl(Context context) {
        defaultErrorMessage =  context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }
    @Override
    public void loadBilletInfo(int requirementId, final ResultListener<PaymentSlip, String> listener) {
        Call<PaymentSlip> apiCall = apiService.newRequirementApi().getRequirementBilletInfo(requirementId);
        apiCall.enqueue(new Callback<PaymentSlip>() {
            @Override
            public void onResponse(Call<PaymentSlip> call, Response<PaymentSlip> response) {
                if(response.isSuccessful()){
                    listener.onSuccess(response.body());
                }else{
                    // A null from parseErrorResponse means the error body could not be turned into
                    // a BaseResponse.
                    BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                    if (errorBase != null) {
                        listener.onError(errorBase.getMessage());
                    }else listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<PaymentSlip> call, Throwable t) {
                // Covers connection errors and failed conversion of the response, where there is
                // no HTTP message to show.
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
