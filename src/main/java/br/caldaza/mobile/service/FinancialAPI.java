/*
 * Declares Retrofit endpoints for the student's bank slips: listing them, emailing one with a
 * ContatoAlternativo body, and fetching a slip's code by its numSeqCarne path value.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.request.ContatoAlternativo;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.BoletoResponse;
import br.caldaza.mobile.service.response.LinhaDigitavelResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FinancialAPI {

    @GET("financeiro/v1/ListarBoletosRestProxy")
    Call<List<BoletoResponse>> getBankSlipList();

    @POST("financeiro/v1/EnviarBoletoPorEmailRestProxy")
    Call<ValueResponse> sendBankSlipToEmail(@Body ContatoAlternativo contatoAlternativo);

    /**
     * numSeqCarne is a String, so leading zeros pass into the path unchanged.
     */
    @GET("financeiro/v1/ObterCodigoBarrasBoletoRestProxy/{numSeqCarne}")
    Call<LinhaDigitavelResponse> getBankSlipCode(@Path("numSeqCarne") String numSeqCarne);

}
