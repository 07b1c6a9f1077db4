/*
 * Contract for loading a RequerimentoResponse, either by numeric review code or by schedule
 * sequence and contestation flag, with errors delivered as strings.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.RequerimentoResponse;

/**
 * @see ReviewDataRepository as implementation source.
 */
public interface ReviewDataSource {
    void getRequirementReviewData(int reviewCode, ResultListener<RequerimentoResponse, String> listener);
    void getScheduledReviewData(String numSeqAgenda, boolean isContestation, ResultListener<RequerimentoResponse, String> listener);
}
