/*
 * Gives access to AuthenticationAPI, AcademicAPI and AdministrativeAPI, all created from the
 * RetrofitClient that the nested Builder holds, and lets callers decode an error body through that
 * same client. Construction goes only through Builder.build(), which rejects a builder without a
 * service.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.AcademicAPI;
import br.caldaza.mobile.service.AdministrativeAPI;
import br.caldaza.mobile.service.AuthenticationAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class AuthAcademicAdminService {
    private Builder builder;

    private AuthAcademicAdminService(Builder builder) {
        this.builder = builder;
    }

    public AuthenticationAPI authenticationApi() {
        // Every API accessor here follows this path, builder.retrofit() and then create, so each
        // call runs buildRetrofit() again and nothing is cached in this class.
        return builder.retrofit().create(AuthenticationAPI.class);
    }

    public BaseResponse parseErrorResponse(ResponseBody errorBody) {
        return builder.service.parseErrorResponse(errorBody);
    }

    public AcademicAPI academicApi() {
        return this.builder.retrofit().create(AcademicAPI.class);
    }

    public AdministrativeAPI administrativeApi() {
        return this.builder.retrofit().create(AdministrativeAPI.class);
    }

    public static class Builder {
        private RetrofitClient service;

        private Retrofit retrofit() {
            return service.buildRetrofit();
        }

        public Builder setService(RetrofitClient service) {
            this.service = service;

            return this;
        }

        public AuthAcademicAdminService build() {
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new AuthAcademicAdminService(this);
        }
    }
}
