/*
 * Contract for sending an exclude-file request for a requirement, described by a
 * RequirementFileRequest, with a ValueResponse or an error String as the answer.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.RequirementFileRequest;
import br.caldaza.mobile.service.response.ValueResponse;

public interface RequirementFileExcluder {

    void excludeRequirementFile(RequirementFileRequest request, ResultListener<ValueResponse, String> listener);
}
