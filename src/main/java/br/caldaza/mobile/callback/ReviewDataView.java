/*
 * Callback that receives a RequerimentoResponse to show for review, or an error text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.RequerimentoResponse;

public interface ReviewDataView {
    void showReviewData(RequerimentoResponse response);

    void showError(String message);
}
