/*
 * Contract for fetching a requirement's full data as RequestDetails, or an error message String.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.requirement.RequestDetails;

public interface RequirementDataLoader {

    void loadRequirementData(int requirementId, ResultListener<RequestDetails, String> result);
}
