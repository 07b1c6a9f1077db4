/*
 * Callback that receives a list of DisciplinaResponse items to show, or an error message text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.DisciplinaResponse;

import java.util.List;

public interface DisciplineListView {
    void showItems(List<DisciplinaResponse> disciplinaResponses);

    void showError(String message);
}
