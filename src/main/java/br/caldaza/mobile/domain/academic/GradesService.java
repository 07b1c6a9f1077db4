/*
 * Contract for getting the student's List<AvaliacaoResponse> through a ResultListener with a
 * String error.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.AvaliacaoResponse;

public interface GradesService {
    void getGrades(ResultListener<List<AvaliacaoResponse>, String> callback);
}
