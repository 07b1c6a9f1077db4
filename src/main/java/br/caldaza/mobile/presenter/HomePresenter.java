/*
 * Serves the home screen with two calls on BannerLogoutService. Loaded banners go to showBanners,
 * and a successful logout asks the view to refresh. Both callbacks check that the view is still
 * attached.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.HomeView;
import br.caldaza.mobile.domain.academic.BannerLogoutRepository;
import br.caldaza.mobile.domain.academic.BannerLogoutService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.SimpleResponse;
import br.caldaza.mobile.service.response.Banner;

import java.util.List;

/**
 * Presenter that loads the courses and the course details
 */

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Final and built with the application context; both calls share it.
     */
    final BannerLogoutService service;

    public HomePresenter(Context context) {
        service = new BannerLogoutRepository(context.getApplicationContext());
    }

    public void loadBanners() {
        service.getBanners(new ResultListener<List<Banner>, String>() {

            // Failures are dropped, so the view gets no callback on error.
            @Override
            public void onError(String failure) {
            }

            @Override
            public void onSuccess(List<Banner> items) {
                // The banner list is passed on as received, without filtering.
                if (isViewAttached()) {
                    getView().showBanners(items);
                }
            }
        });
    }

    /**
     * Success only asks the view to refresh; the details response is not passed on.
     */
    public void logout() {
        service.logout(new ResultListener<SimpleResponse, String>() {

            // A failed logout is also dropped: the view is not refreshed and sees no error.
            @Override
            public void onError(String failure) {
            }

            @Override
            public void onSuccess(SimpleResponse response) {
                if (isViewAttached()) {
                    getView().onRefresh();
                }
            }
        });
    }
}
