/*
 * Callback that delivers lessons and a schedule block to the view, with one error callback shared
 * by both.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.domain.model.Lesson;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;

import java.util.List;

public interface LessonCallback {
    void showLessons(List<Lesson> lessons);

    void showBlock(ScheduleBlock scheduleBlock);

    void showError(String message);
}
