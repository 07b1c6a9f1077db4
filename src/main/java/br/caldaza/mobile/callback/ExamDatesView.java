/*
 * View contract for exam dates that receives disciplines grouped by campus and an exams overview.
 * It has a general error callback and a separate one for detail failures.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.exam.CampusDisciplines;
import br.caldaza.mobile.service.response.exam.ExamsOverview;

import java.util.List;

public interface ExamDatesView {
    void showCampusDisciplines(List<CampusDisciplines> campuses);

    void showOverview(ExamsOverview examsOverview);

    void showError(String message);

    void showDetailError(String title);
}
