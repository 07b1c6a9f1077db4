/*
 * Contract implemented by BannerLogoutRepository and used by HomePresenter. Both calls answer
 * later through a ResultListener whose error type is a message String.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.Banner;
import br.caldaza.mobile.service.response.SimpleResponse;

/**
 * Loads the home banners and performs logout, or reports an error message string.
 */
public interface BannerLogoutService {
    /**
     * Each call delivers exactly one of onSuccess or onError to the listener it was given.
     */
    void getBanners(ResultListener<List<Banner>, String> listener);
    void logout(ResultListener<SimpleResponse, String> listener);
}
