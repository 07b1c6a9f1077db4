/*
 * Declares the Retrofit endpoints for fetching the educational contract and for recording its
 * acceptance with a TermsAcceptance body. The contract comes back as a raw ResponseBody that
 * bypasses Gson, so the caller reads and closes it.
 */
package br.caldaza.mobile.service;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.request.TermsAcceptance;
import br.caldaza.mobile.service.response.ValueResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RenovationAPI {

    @GET("renovacao/v1/ObterContratoEducacionalRestProxy")
    Call<ResponseBody> getEducationalContract();

    @POST("renovacao/v1/PersistirAceiteContratoEducacionalRestProxy")
    Call<ValueResponse> persistEducationalContractAccept(@Body TermsAcceptance request);
}
