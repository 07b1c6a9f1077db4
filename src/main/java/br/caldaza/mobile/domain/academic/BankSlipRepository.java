/*
 * Fetches the bank slip list, sends a bank slip to e-mail using a ContatoAlternativo, and gets a
 * LinhaDigitavelResponse for a codParcela. Each is one asynchronous Retrofit call on the
 * financialApi() of a single AcademicFinancialService. Every method reports through a
 * ResultListener with a String error. A transport failure gives the fixed errorMessage, a non-2xx
 * response gives the parsed server message or the HTTP reason phrase, and a 2xx response passes
 * its body on. The constructor builds the client and resolves the error text from the Context, and
 * the Context itself is not kept.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicFinancialService;
import br.caldaza.mobile.service.request.ContatoAlternativo;
import br.caldaza.mobile.service.response.BoletoResponse;
import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankSlipRepository implements BankSlipService {
    private final AcademicFinancialService client;
    /**
     * Resolved once from R.string.default_error_message in the constructor. It is reported only
     * from onFailure, that is, when Retrofit gives no HTTP response at all, for example on a
     * network error; the Throwable is dropped.
     */
    private final String errorMessage;

    public BankSlipRepository(Context context) {
        client = new AcademicFinancialService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getBankSlips(final ResultListener<List<BoletoResponse>, String> callback) {
        // enqueue returns at once, and the result arrives later through one of the two callback
        // methods below, so callers must not expect it when this method returns.
        client.financialApi().getBankSlipList()
                .enqueue(new Callback<List<BoletoResponse>>() {
                    @Override
                    public void onFailure(Call<List<BoletoResponse>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<BoletoResponse>> call, Response<List<BoletoResponse>> response) {
                        if (response.isSuccessful()) {
                            // A 2xx response with an empty list is reported as an error with a
                            // fixed Portuguese text rather than the reason phrase, so onSuccess
                            // receives only a non-empty list.
                            if (!response.body().isEmpty()) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError( "Você não possui nenhum boleto atualmente.");
                            }
                        } else {
                            // For a non-2xx status, client.parseErrorResponse parses the server's error body
                            // and its message is passed on as is; an unparsable body gives the
                            // reason phrase.
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }

    @Override
    public void sendBankSlipToEmail(ContatoAlternativo contatoAlternativo, final ResultListener<ValueResponse, String> callback) {
        // The ContatoAlternativo is sent exactly as given; this method does not check it.
        client.financialApi().sendBankSlipToEmail(contatoAlternativo)
                .enqueue(new Callback<ValueResponse>() {
                    @Override
                    public void onFailure(Call<ValueResponse> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<ValueResponse> call, Response<ValueResponse> response) {
                        if (response.isSuccessful()) {
                            // Unlike getBankSlips, there is no content check here; whatever
                            // body() returns is handed to onSuccess.
                            callback.onSuccess(response.body());
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }

    @Override
    public void getBankSlipCode(String codParcela, final ResultListener<LinhaDigitavelResponse, String> callback) {
        // codParcela is passed to the API unchanged, and a 2xx body goes to onSuccess as is, with
        // no empty check.
        client.financialApi().getBankSlipCode(codParcela)
                .enqueue(new Callback<LinhaDigitavelResponse>() {
                    @Override
                    public void onFailure(Call<LinhaDigitavelResponse> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<LinhaDigitavelResponse> call, Response<LinhaDigitavelResponse> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });

    }
}
