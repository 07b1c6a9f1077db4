/*
 * Runs the exam scheduling calls against ExamSchedulingService. These are available months for a
 * grid, class and period; available hours, which add criteria and observation to the same keys;
 * and the scheduling request itself. The presenter keeps no state between calls, so the screen
 * must pass grid, class and period again when it asks for hours. Each operation reports through
 * its own error method on ExamSchedulingView, so every failure can be shown in its own place.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ExamSchedulingView;
import br.caldaza.mobile.domain.academic.ExamSchedulingRepository;
import br.caldaza.mobile.domain.academic.ExamSchedulingService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.OnlineEvaluationRequest;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;

import java.util.List;

/**
 * Implementation of Presenter for the exam scheduling screen
 */

public class ExamSchedulingPresenter extends BasePresenter<ExamSchedulingView> {

    /**
     * Package-private and not final, so code in the same package can replace it after
     * construction.
     */
    ExamSchedulingService service;

    public ExamSchedulingPresenter(Context context) {
        service = new ExamSchedulingRepository(context);
    }

    /**
     * Loads the available months for the given grid, class and period.
     */
    public void loadAvailableDates(int grid_Id, String class_Cod, int period) {
        // The three keys are forwarded unchanged and unchecked, so class_Cod is not trimmed here,
        // unlike the sequence numbers in the appointment presenters.
        service.getAvailableDates(grid_Id, class_Cod, period, new ResultListener<List<MonthAvailability>, String>() {

            @Override
            public void onError(String failure) {
                // Every callback checks attachment, because results may arrive after the view is
                // gone.
                if (isViewAttached()) {
                    getView().showError(failure);
                }
            }

            @Override
            public void onSuccess(List<MonthAvailability> items) {
                if (isViewAttached()) {
                    getView().showAvailableDates(items);
                }
            }
        });
    }

    /**
     * Uses the same keys plus criteria and observation to load available hours. Its errors go to
     * showHoursError, not showError.
     */
    public void loadAvailableHours(int grid_Id, String class_Cod, int period, String criteria, String observation) {
        // criteria and observation are passed through without checks, so null or empty values
        // reach the service as given.
        service.getAvailableHours(grid_Id, class_Cod, period, criteria, observation, new ResultListener<List<AvaliacaoOnlineResponse>, String>() {

            @Override
            public void onSuccess(List<AvaliacaoOnlineResponse> response) {
                if (isViewAttached()) {
                    getView().showAvailableHours(response);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showHoursError(failure);
                }
            }
        });
    }

    /**
     * Persists the scheduling request. Failure goes to showScheduleError and success to showScheduled.
     */
    public void scheduleExam(OnlineEvaluationRequest request) {
        // The request is sent as the caller built it. One call sends one request, so calling twice
        // schedules twice.
        service.persistExamScheduling(request, new ResultListener<ValueResponse, String>() {

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showScheduleError(failure);
                }
            }

            @Override
            public void onSuccess(ValueResponse value) {
                if (isViewAttached()) {
                    getView().showScheduled(value);
                }
            }
        });
    }
}
