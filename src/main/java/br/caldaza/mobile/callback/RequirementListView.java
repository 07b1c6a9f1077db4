/*
 * Callback that receives the list of request summaries, or an error message text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.RequestSummary;

import java.util.List;

public interface RequirementListView {
    void showItems(List<RequestSummary> responses);

    void showError(String message);
}
