/*
 * Shows a HistoricoResponse record, or an error message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.HistoricoResponse;

public interface SchoolRecordView {
    void showRecord(HistoricoResponse record);

    void showError(String message);
}
