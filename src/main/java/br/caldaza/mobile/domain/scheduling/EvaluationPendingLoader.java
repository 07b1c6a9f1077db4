/*
 * Contract for loading the evaluation-pending flag as a BooleanValueResponse, with errors reported
 * as String messages.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.BooleanValueResponse;

public interface EvaluationPendingLoader {
    void loadEvaluationPending(ResultListener<BooleanValueResponse, String> listener);
}
