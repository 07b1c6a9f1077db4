/*
 * Exposes AcademicAPI, AdministrativeAPI and FinancialAPI over one RetrofitClient taken from the
 * nested Builder, and decodes error bodies through that same client. Each API method asks the
 * builder for a Retrofit instance and creates its interface from it, so all three rest on whatever
 * buildRetrofit() returns at the time of the call.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.AcademicAPI;
import br.caldaza.mobile.service.AdministrativeAPI;
import br.caldaza.mobile.service.FinancialAPI;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class AcademicFinancialService {
    private Builder builder;

    /**
     * Public, so it can be called without build() and its null check; a builder with no service
     * then fails with a NullPointerException on the first API or parseErrorResponse call.
     */
    public AcademicFinancialService(Builder builder) {
        this.builder = builder;
    }

    public AcademicAPI academicApi() {
        return this.builder.retrofit().create(AcademicAPI.class);
    }

    public BaseResponse parseErrorResponse(ResponseBody errorBody) {
        return builder.service.parseErrorResponse(errorBody);
    }

    public AdministrativeAPI administrativeApi() {
        return builder.retrofit().create(AdministrativeAPI.class);
    }

    public FinancialAPI financialApi() {
        return builder.retrofit().create(FinancialAPI.class);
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

        public AcademicFinancialService build() {
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new AcademicFinancialService(this);
        }
    }
}
