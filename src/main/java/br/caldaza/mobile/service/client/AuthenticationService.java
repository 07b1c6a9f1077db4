/*
 * Creates AuthenticationAPI proxies and parses error bodies through a RetrofitClient set on the
 * nested Builder; only build() can construct it.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.AuthenticationAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class AuthenticationService {
    private Builder builder;

    private AuthenticationService(Builder builder) {
        this.builder = builder;
    }

    public AuthenticationAPI authenticationApi() {
        return builder.retrofit().create(AuthenticationAPI.class);
    }

    public BaseResponse parseErrorResponse(ResponseBody errorBody) {
        return builder.service.parseErrorResponse(errorBody);
    }

    public static class Builder {
        /**
         * Package-private rather than private as in the other builders, so code in this package
         * holding the builder can read or replace it after build(), and the built service then
         * uses the new value.
         */
        RetrofitClient service;

        private Retrofit retrofit() {
            return service.buildRetrofit();
        }

        public Builder setService(RetrofitClient service) {
            this.service = service;

            return this;
        }

        public AuthenticationService build() {
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new AuthenticationService(this);
        }
    }
}
