/*
 * Contract for fetching a requirement's detail record by id through a raw ResultListener.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface RequirementDetailLoader {

    void loadRequirementDetail(int requirementId, ResultListener listener);
}
