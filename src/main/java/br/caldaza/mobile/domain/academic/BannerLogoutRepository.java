/*
 * Both calls are enqueued asynchronously and neither inspects the HTTP status. Any completed
 * response is delivered to onSuccess with response.body(), and only transport failures reach
 * onError with the default message. The two services are built on different Retrofit sources, so
 * banners and logout can use differently configured clients.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.client.AuthAcademicService;
import br.caldaza.mobile.service.client.BannerService;
import br.caldaza.mobile.service.RetrofitProvider;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.response.Banner;
import br.caldaza.mobile.service.response.SimpleResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BannerLogoutService over two unrelated calls: getBanners loads the banner list and
 * logout ends the session on the server. Both report through the same listener shape.
 */
public class BannerLogoutRepository implements BannerLogoutService {

    /**
     * Built on RetrofitProvider, unlike the logout service.
     */
    BannerService bannerService;
    /**
     * Uses the RetrofitClient instance that the other repositories in this package also use.
     */
    AuthAcademicService logoutService;
    /**
     * Sent to the listener for every transport failure of either call.
     */
    final String errorMessage;

    public BannerLogoutRepository(Context context) {
        bannerService = new BannerService.Builder()
                .setService(RetrofitProvider.getInstance(context))
                .build();

        logoutService = new AuthAcademicService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();

        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getBanners(final ResultListener<List<Banner>, String> listener) {
        bannerService.bannerApi().getBannersResponse().enqueue(new Callback<List<Banner>>() {

            @Override
            public void onFailure(Call<List<Banner>> call, Throwable throwable) {
                // The throwable is dropped, and only the resource message reaches the listener.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<List<Banner>> call, Response<List<Banner>> response) {
                // There is no isSuccessful check, so non-2xx responses also land in onSuccess,
                // where Retrofit's body() is null.
                listener.onSuccess(response.body());
            }
        });
    }

    @Override
    public void logout(final ResultListener<SimpleResponse, String> listener) {
        logoutService.authenticationApi().logout().enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable throwable) {
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response1) {
                // As in getBanners, a server-side rejection reaches the listener only as a null
                // body in onSuccess.
                listener.onSuccess(response1.body());
            }
        });
    }
}
