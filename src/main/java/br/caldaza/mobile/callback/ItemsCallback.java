package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.AlunoResponse;
import br.caldaza.mobile.service.response.Banner;

import java.util.List;

public interface ItemsCallback {
    /**
     * showItems takes banners, while showItem takes one AlunoResponse; they are not a list/element
     * pair.
     */
    void showItems(List<Banner> banners);

    void showMessage(String message);

    void showItem(AlunoResponse response);

    void onRefresh();
}
