/*
 * Contract for getting the student's List<TurmaResponse> through a ResultListener with a String
 * error.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.TurmaResponse;

public interface TimesheetService {
    void getTimesheet(ResultListener<List<TurmaResponse>, String> callback);
}
