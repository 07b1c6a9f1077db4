/*
 * Contract for saving a review described by an EvaluationRequest, delivering a StringValueResponse
 * or an error message to the listener.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.response.StringValueResponse;

/**
 * @see ReviewRepository as implementation source.
 */
public interface ReviewSource {
    void persistReview(EvaluationRequest evaluationRequest, ResultListener<StringValueResponse, String> listener);
}
