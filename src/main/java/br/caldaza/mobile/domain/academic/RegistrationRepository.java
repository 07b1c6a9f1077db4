/*
 * Looks up a student's registrations from a type and a matricula value and returns the matches as
 * an ArrayList. The call is asynchronous. An empty result counts as an error and is reported with
 * the HTTP reason phrase. Transport failures get a fixed Portuguese message rather than the
 * resource default.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthenticationService;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationRepository implements RegistrationSource {

    private AuthenticationService registrationService;
    final String errorMessage;

    public RegistrationRepository(Context context) {
        registrationService = new AuthenticationService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void rememberRegistration(final String tipo, final String matricula, final ResultListener<ArrayList<RememberRegistrationResponse>, String> listener) {
        // The API receives matricula then tipo, the reverse of this method's parameter order.
        registrationService.authenticationApi().rememberRegistration(matricula, tipo).enqueue(new Callback<List<RememberRegistrationResponse>>() {
            @Override
            public void onFailure(Call<List<RememberRegistrationResponse>> call, Throwable throwable) {

                // The throwable's detail is not passed on; callers get only this literal message.
                listener.onError("Erro ao buscar a(s) matricula(s)");
            }

            @Override
            public void onResponse(Call<List<RememberRegistrationResponse>> call, Response<List<RememberRegistrationResponse>> response) {
                if (response.isSuccessful()) {
                    // Zero results count as failure, so a 2xx response with an empty list yields
                    // onError(response.message()), the HTTP reason phrase.
                    if(response.body().size() >= 1) {
                        // The body is declared as a List but handed on as an ArrayList to match
                        // the listener's type.
                        ArrayList<RememberRegistrationResponse> list = (ArrayList<RememberRegistrationResponse>) response.body();
                        listener.onSuccess(list);
                    } else {
                        listener.onError(response.message());
                    }
                } else {
                    // The parsed server message is used first, then the HTTP reason phrase when
                    // parsing yields null.
                    BaseResponse baseResponse = registrationService.parseErrorResponse(response.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }
        });
    }
}
