/*
 * Contract for getting the List<DisciplinaResponse> for exam scheduling through a ResultListener
 * with a String error.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.DisciplinaResponse;

public interface ExamSchedulingListService {
    void getExamSchedulingList(ResultListener<List<DisciplinaResponse>, String> callback);
}
