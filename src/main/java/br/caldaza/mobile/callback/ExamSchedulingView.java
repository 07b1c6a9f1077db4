package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.payment.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;

import java.util.List;

/**
 * Declares the same four methods as DetailCallback, plus the month and online evaluation lists.
 */
public interface ExamSchedulingView {
    void showItem(ValueResponse valueResponse);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void showMonths(List<MonthAvailability> monthAvailabilities);

    void showOnlineEvaluations(List<AvaliacaoOnlineResponse> avaliacaoOnlineResponses);

    void showMessage(String message);
}
