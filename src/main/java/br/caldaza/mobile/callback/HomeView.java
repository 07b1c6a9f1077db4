/*
 * HomePresenter calls showBanners with the loaded banners and calls onRefresh after a successful
 * logout.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.AlunoResponse;
import br.caldaza.mobile.service.response.Banner;

import java.util.List;

public interface HomeView {
    void showBanners(List<Banner> banners);

    void showMessage(String message);

    void showStudent(AlunoResponse response);

    void onRefresh();
}
