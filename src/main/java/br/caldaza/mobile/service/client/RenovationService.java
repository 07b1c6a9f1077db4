/*
 * Provides RenovationAPI proxies and error-body parsing, both backed by the RetrofitClient set on
 * the nested Builder.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.RenovationAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class RenovationService {
    private Builder builder;

    public RenovationService(Builder builder) {
        this.builder = builder;
    }

    public RenovationAPI renovationApi() {
        // No proxy is cached: each call runs buildRetrofit() on the builder's current service and
        // creates a new implementation from the returned Retrofit.
        return builder.retrofit().create(RenovationAPI.class);
    }

    public BaseResponse parseErrorResponse(ResponseBody errorBody) {
        return builder.service.parseErrorResponse(errorBody);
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

        public RenovationService build() {
            // Keeps a null service away from retrofit() and parseErrorResponse(), which
            // dereference it without checks.
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new RenovationService(this);
        }
    }
}
