/*
 * Contract for exam scheduling: available dates, available hours for a date, and saving the chosen
 * evaluation, each reporting through a ResultListener with a String error. codCicloLetivo is a
 * String in getAvailableDates but an int in getAvailableHours.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.OnlineEvaluationRequest;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;
import br.caldaza.mobile.service.response.ValueResponse;

public interface ExamSchedulingService {
    void getAvailableDates(int seqDiscOfer, String codCicloLetivo, int seqOfer, ResultListener<List<MonthAvailability>, String> callback);
    void getAvailableHours(int seqDiscOfer, String tipoAval, int codCicloLetivo, String dataAval, String localAtual, ResultListener<List<AvaliacaoOnlineResponse>, String> callback);
    void persistExamScheduling(OnlineEvaluationRequest onlineEvaluationRequest, ResultListener<ValueResponse, String> callback);
}
