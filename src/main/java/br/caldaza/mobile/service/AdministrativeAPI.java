/*
 * Declares one Retrofit endpoint that fetches a list of messages, selected by the two path strings
 * numAplicacao and codigoMensagem.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.response.MensagensResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdministrativeAPI {

    @GET("administrativo/v1/ObterMensagensRestProxy/{numAplicacao}/{codigoMensagem}")
    Call<List<MensagensResponse>> getExamDatesMessages(@Path("numAplicacao") String numAplicacao, @Path("codigoMensagem") String codigoMensagem);

}
