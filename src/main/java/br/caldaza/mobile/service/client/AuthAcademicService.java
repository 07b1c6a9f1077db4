/*
 * Pairs AuthenticationAPI and AcademicAPI access over one RetrofitClient kept by the nested
 * Builder, with error bodies parsed by that same client.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.AcademicAPI;
import br.caldaza.mobile.service.AuthenticationAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class AuthAcademicService {
    /**
     * Kept after build(), so the builder's current service is read on every call.
     */
    private Builder builder;

    /**
     * Public, so the Builder's null check can be bypassed; with no service set,
     * authenticationApi(), academicApi() and parseErrorResponse() each throw a
     * NullPointerException.
     */
    public AuthAcademicService(Builder builder) {
        this.builder = builder;
    }

    public AuthenticationAPI authenticationApi() {
        return builder.retrofit().create(AuthenticationAPI.class);
    }

    public BaseResponse parseErrorResponse(ResponseBody errorBody) {
        return builder.service.parseErrorResponse(errorBody);
    }

    public AcademicAPI academicApi() {
        return builder.retrofit().create(AcademicAPI.class);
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

        public AuthAcademicService build() {
            // setService(null) is accepted and is caught only here, by an IllegalStateException.
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new AuthAcademicService(this);
        }
    }
}
