/*
 * Contract for fetching the header information of a requirement as RequestInfo, or an error
 * String.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.requirement.RequestInfo;

public interface RequirementHeaderLoader {

    void loadRequirementHeader(int requirementId, ResultListener<RequestInfo, String> result);
}
