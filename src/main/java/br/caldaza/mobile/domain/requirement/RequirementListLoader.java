/*
 * Contract for fetching the requirement list, with the outcome reported through a listener.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface RequirementListLoader {
    void loadRequirementList(ResultListener resultListener);
}
