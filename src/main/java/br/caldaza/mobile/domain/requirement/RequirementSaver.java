/*
 * Contract for submitting a requirement, with a listener typed to RequestConfirmation for success
 * and String for errors.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;

public interface RequirementSaver {

    void saveRequirement(RequirementSubmission submission, ResultListener<RequestConfirmation, String> result);
}
