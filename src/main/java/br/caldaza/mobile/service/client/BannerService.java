/*
 * Produces BannerAPI proxies from a RetrofitProvider held by its nested Builder, calling
 * createRetrofit() on each bannerApi() request.
 */
package br.caldaza.mobile.service.client;

import br.caldaza.mobile.service.BannerAPI;

import retrofit2.Retrofit;

/**
 * Unlike the other clients here, it builds on RetrofitProvider.createRetrofit() and has no
 * parseErrorResponse.
 */
public class BannerService {
    /**
     * The built object reads the provider through this builder, so a later setService on the same
     * builder switches the provider it uses.
     */
    private Builder builder;

    private BannerService(Builder builder) {
        this.builder = builder;
    }

    public BannerAPI bannerApi() {
        return builder.retrofit().create(BannerAPI.class);
    }

    public static class Builder {
        private br.caldaza.mobile.service.RetrofitProvider service;

        private Retrofit retrofit() {
            return service.createRetrofit();
        }

        public Builder setService(br.caldaza.mobile.service.RetrofitProvider service) {
            this.service = service;
            return this;
        }

        public BannerService build() {
            // Without a provider, build() throws an IllegalStateException.
            if (service == null) {
                throw new IllegalStateException("API required.");
            }
            return new BannerService(this);
        }
    }
}
