/*
 * Delivers the grouped course grades to the view, or an error message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.domain.model.CourseGrades;

import java.util.List;

public interface CoursesCallback {
    void showCourses(List<CourseGrades> courses);

    void showError(String message);
}
