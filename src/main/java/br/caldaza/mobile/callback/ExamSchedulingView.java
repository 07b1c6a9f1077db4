package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;

import java.util.List;

public interface ExamSchedulingView {
    void showValue(ValueResponse valueResponse);

    void showError(String title);

    void showFilterError(String subtitle);

    void showAvailableDates(List<MonthAvailability> monthAvailabilities);

    void showFilteredResults(List<AvaliacaoOnlineResponse> avaliacaoOnlineResponses);

    void showMessage(String message);
}
