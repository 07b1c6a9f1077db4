/*
 * Sends a RequirementSubmission through Retrofit and turns each of the three outcomes into one
 * listener call. A successful HTTP response passes its body to onSuccess. An unsuccessful response
 * passes the server's parsed error message, or the HTTP status message when the error body yields
 * nothing. A transport failure passes a fixed localized message. The Retrofit service is built
 * once in the constructor and reused for every submission and for parsing error bodies.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits a requirement through the new-requirement API and hands the server's confirmation, or an
 * error text, to the listener.
 */
public class RequirementSaverImpl implements RequirementSaver {
    /**
     * Built once from the shared RetrofitClient. It supplies both the API used for submission and
     * the parser for error bodies.
     */
    final NewRequirementService service;
    final String errorMessage;

    public RequirementSaverImpl(Context context) {
        this.service = new NewRequirementService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        // Resolved once here so a transport failure can report a message later without keeping the
        // context.
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Returns as soon as the call is queued; the listener is answered later, never from inside
     * this method.
     */
    @Override
    public void saveRequirement(RequirementSubmission requirement, final ResultListener<RequestConfirmation, String> listener) {
        // Exactly one of onResponse or onFailure runs for the enqueued call, and each of them
        // calls the listener once.
        service.newRequirementApi().persistRequirement(requirement).enqueue(new Callback<RequestConfirmation>() {
            @Override
            public void onResponse(Call<RequestConfirmation> call, Response<RequestConfirmation> response) {
                if(response.isSuccessful()){
                    // body() can be null on a successful response with no content, for example
                    // HTTP 204, and is then passed on as null.
                    listener.onSuccess(response.body());
                } else {
                    // Error bodies are parsed into a BaseResponse so the server's own message is
                    // shown; a null parse falls back to the HTTP status message.
                    BaseResponse aux = service.parseErrorResponse(response.errorBody());
                    if (aux != null){
                        listener.onError(aux.getMessage());
                    } else {
                        // This is the reason text from the HTTP status line, so the user may see a
                        // generic phrase instead of a message from the server.
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestConfirmation> call, Throwable t) {
                // Any transport failure reports the generic message, not the throwable's text.
                listener.onError(errorMessage);
            }
        });
    }
}
