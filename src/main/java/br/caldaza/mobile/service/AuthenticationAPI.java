/*
 * Declares Retrofit endpoints for login, logout, reading the logged-in student's data, and looking
 * up registrations by date of birth and identity.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.request.LoginRequest;
import br.caldaza.mobile.service.response.AlunoResponse;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;
import br.caldaza.mobile.service.response.SimpleResponse;
import br.caldaza.mobile.service.response.TokenResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthenticationAPI {

    @GET("autenticacao/v1/ObterDadosAlunoRestProxy/")
    Call<AlunoResponse> getStudentData();

    /**
     * Both values go into the URL path and are URL-encoded, so a date written with slashes is sent
     * as %2F-escaped text rather than as extra segments.
     */
    @GET("autenticacao/v1/ObterMatriculasDoAlunoRestProxy/{date_of_birth}/{identity}")
    Call<List<RememberRegistrationResponse>> rememberRegistration(@Path("date_of_birth") String dateOfBirth,
                                                                  @Path("identity") String identity);

    @POST("autenticacao/v1/AutenticarAlunoRestProxy/")
    Call<TokenResponse> getAuthenticateStudentResponse(@Body LoginRequest loginRequest);

    @POST("autenticacao/v1/RealizarLogoutRestProxy/")
    Call<SimpleResponse> logout();

}
