/*
 * Checks and submits student login credentials, and on success stores the session token and
 * student status in SessionPreferences. validateCredentials is a synchronous local check that only
 * tests for non-empty fields. authenticate makes the network call and writes to the shared session
 * before notifying the listener, so a caller reacting to onSuccess can read the token at once.
 * Errors come from a fixed Portuguese message, the body's message, the parsed error body, or the
 * HTTP reason phrase.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthenticationService;
import br.caldaza.mobile.service.request.LoginRequest;
import br.caldaza.mobile.service.response.TokenResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository implements LoginSource {

    /**
     * Shared session store, where authenticate writes the token and user status.
     */
    final UserSession appState;
    final AuthenticationService loginService;
    final String errorMessage;

    public LoginRepository(Context context) {
        this.appState = SessionPreferences.getInstance(context);
        this.loginService = new AuthenticationService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Only emptiness is tested, so a whitespace-only value counts as filled. The value must not be
     * null.
     */
    private boolean isFilled(String value) {
        return !value.isEmpty();
    }

    @Override
    public void validateCredentials(String user, String password, ResultListener listener) {
        if (
                isFilled(user)
                        &&
                        isFilled(password)
                ) {
            // Calls back synchronously, before validateCredentials returns. For example, user "a"
            // with password "" goes to onError instead.
            listener.onSuccess("Success");
        } else {
            listener.onError("Os campos não seguem a regra de quantidade de caracteres.");
        }
    }

    @Override
    public void authenticate(final String user, final String password, final ResultListener listener) {
        loginService.authenticationApi()
                .getAuthenticateStudentResponse(new LoginRequest(user, password))
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable throwable) {
                        listener.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response1) {
                        if (response1.isSuccessful()) {
                            // A 2xx response can still reject the login: a null token means the
                            // body carries the server's explanation in getMessage.
                            if (response1.body().getToken() != null) {
                                // The token and status are saved before onSuccess, so listeners
                                // see a complete session.
                                appState.setToken(response1.body().getToken());
                                appState.setUserStatus(response1.body().getCodSituacaoAluno());
                                // The listener gets a literal marker string, not the token.
                                listener.onSuccess("success");
                            } else {
                                listener.onError(response1.body().getMessage());
                            }
                        } else {
                            // The parsed server message takes priority over the HTTP reason
                            // phrase.
                            BaseResponse baseResponse = loginService.parseErrorResponse(response1.errorBody());
                            if (baseResponse != null) {
                                listener.onError(baseResponse.getMessage());
                            } else {
                                listener.onError(response1.message());
                            }
                        }
                    }
                });
    }
}
