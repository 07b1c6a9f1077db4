/*
 * Callback for schedule screens that receives per-weekday schedules, a list of class disciplines,
 * or an error message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.domain.model.DaySchedule;
import br.caldaza.mobile.service.response.DisciplinaTurma;

import java.util.List;

public interface DayCallback {
    void showDays(List<DaySchedule> daySchedules);

    void showCourses(List<DisciplinaTurma> disciplinaTurmas);

    void showError(String message);
}
