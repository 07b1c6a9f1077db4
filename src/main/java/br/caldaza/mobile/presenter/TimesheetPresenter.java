/*
 * Fetches the student's classes and delivers them to a DayCallback in two forms. Online subjects
 * become a flat list of DisciplinaTurma, and every other class is grouped by
 * DaySchedule.fromResponse. One pass over the result fills both lists, and both are delivered
 * together, but only if the view is still attached.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.DayCallback;
import br.caldaza.mobile.domain.academic.TimesheetRepository;
import br.caldaza.mobile.domain.academic.TimesheetService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.model.DaySchedule;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.DisciplinaTurma;
import br.caldaza.mobile.service.response.TurmaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the timesheet and splits it into online courses and classroom day schedules.
 */
public class TimesheetPresenter extends BasePresenter<DayCallback> {

    private final TimesheetService service;

    public TimesheetPresenter(Context context) {
        // Only the application context goes to the repository, and this presenter does not keep
        // the context it receives.
        service = new TimesheetRepository(context.getApplicationContext());
    }

    public void loadTimesheet() {
        service.getTimesheet(new ResultListener<List<TurmaResponse>, String>() {
            @Override
            public void onSuccess(List<TurmaResponse> result) {
                // An empty result calls neither showCourses nor showDays, and no error is reported
                // either.
                if (result.size() > 0) {
                    List<DisciplinaTurma> disciplinaTurmas = new ArrayList<>();
                    List<TurmaResponse> turmas = new ArrayList<>();
                    //split between web and class
                    for (int i = 0; i < result.size(); i++) {
                        // Example: a result of three classes where only the second is online
                        // yields one DisciplinaTurma and passes the other two to fromResponse.
                        TurmaResponse response = result.get(i);
                        // Online entries keep only code, course and class; every other entry goes
                        // to the day schedules.
                        if (response.getDisciplinaOnline()) {
                            disciplinaTurmas.add(new DisciplinaTurma(response.getCodigo(), response.getDisciplina(), response.getTurma()));
                        } else {
                            turmas.add(response);
                        }
                    }
                    // Only the non-online entries are grouped into days.
                    final List<DaySchedule> daySchedules = DaySchedule.fromResponse(turmas);
                    // Grouping into days happens even when the view has detached, and only the
                    // delivery is skipped.
                    if (isViewAttached()) {
                        // Courses are shown before days.
                        getView().showCourses(disciplinaTurmas);
                        getView().showDays(daySchedules);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // The error text goes to showError unchanged and is dropped once the view has
                // detached.
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
