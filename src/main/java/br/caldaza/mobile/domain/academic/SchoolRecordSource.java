/*
 * Contract for loading the student's school record as a HistoricoResponse, or an error message
 * through the listener.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.HistoricoResponse;

/**
 * @see SchoolRecordRepository as implementation source.
 */
public interface SchoolRecordSource {
    void getSchoolRecord(final ResultListener<HistoricoResponse, String> listener);
}
