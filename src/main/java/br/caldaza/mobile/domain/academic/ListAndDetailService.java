/*
 * Contract for a list of ListItemResponse and a DetailResponse, each delivered through a
 * ResultListener with a String error. getDetail takes no argument that selects an item.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.DetailResponse;
import br.caldaza.mobile.service.response.ListItemResponse;

public interface ListAndDetailService {
    void getList(ResultListener<List<ListItemResponse>, String> callback);
    void getDetail(ResultListener<DetailResponse, String> callback);
}
