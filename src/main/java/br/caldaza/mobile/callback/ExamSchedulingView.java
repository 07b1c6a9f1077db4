/*
 * View contract for scheduling an exam. It receives available dates grouped by month, available
 * hours and the scheduling result. Hours and scheduling failures each have their own error
 * callback besides the general one, so each failure can be shown where it belongs.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;

import java.util.List;

public interface ExamSchedulingView {
    void showScheduled(ValueResponse valueResponse);

    void showError(String message);

    void showHoursError(String message);

    void showAvailableDates(List<MonthAvailability> monthAvailabilities);

    void showAvailableHours(List<AvaliacaoOnlineResponse> avaliacaoOnlineResponses);

    void showScheduleError(String message);
}
