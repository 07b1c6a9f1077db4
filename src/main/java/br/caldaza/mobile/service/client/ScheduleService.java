/*
 * Creates ScheduledServiceAPI proxies and parses error bodies using the RetrofitClient held by its
 * nested Builder.
 */
package br.caldaza.mobile.service.client;

import okhttp3.ResponseBody;

import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.ScheduledServiceAPI;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Retrofit;

public class ScheduleService {
    private Builder builder;

    public ScheduleService(Builder builder) {
        this.builder = builder;
    }

    public ScheduledServiceAPI scheduledServiceApi() {
        // Goes through the builder on each call, so whatever buildRetrofit() returns at that
        // moment backs the new proxy.
        return builder.retrofit().create(ScheduledServiceAPI.class);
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

        public ScheduleService build() {
            // setService accepts null, so this is the only place a missing service is reported
            // before use, and only when build() is used instead of the public constructor.
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new ScheduleService(this);
        }
    }
}
