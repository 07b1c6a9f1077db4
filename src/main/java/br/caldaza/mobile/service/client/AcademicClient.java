/*
 * Hands out AcademicAPI proxies and decodes error bodies, both through a RetrofitClient supplied
 * to the nested Builder. build() rejects a builder with no service, and the client then reads that
 * service through the builder it keeps rather than through a copy of it.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.AcademicAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class AcademicClient {
    private Builder builder;

    private AcademicClient(Builder builder) {
        this.builder = builder;
    }

    public AcademicAPI academicApi() {
        // Calls buildRetrofit() every time and wraps the result with Retrofit.create, so no proxy
        // is held by this class.
        return builder.retrofit().create(AcademicAPI.class);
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

        public AcademicClient build() {
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new AcademicClient(this);
        }
    }
}
