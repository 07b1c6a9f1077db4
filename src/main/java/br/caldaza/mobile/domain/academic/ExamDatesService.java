/*
 * Contract for the online and presential exam date lookups; both take a raw ResultListener.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface ExamDatesService {
    void getOnlineExamDates(ResultListener callback);
    void getPresentialExamDates(ResultListener callback);
}
