/*
 * Loads two independent kinds of exam dates for an ExamDatesView. Online dates arrive as a list of
 * CampusDisciplines, and presential dates as one ExamsOverview. The two calls share the service
 * but not their callbacks. They may be started in any order or together, and each reports through
 * its own success and error method.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.ExamDatesView;
import br.caldaza.mobile.domain.academic.ExamDatesRepository;
import br.caldaza.mobile.domain.academic.ExamDatesService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.exam.CampusDisciplines;
import br.caldaza.mobile.service.response.exam.ExamsOverview;

import java.util.List;

/**
 * Implementation of Presenter for the exam date listing screen
 */

public class ExamDatesPresenter extends BasePresenter<ExamDatesView> {

    /**
     * Final and built with the application context; both loads share it.
     */
    final ExamDatesService service;

    public ExamDatesPresenter(Context context) {
        service = new ExamDatesRepository(context.getApplicationContext());
    }

    /**
     * Loads the online exam dates as a list of campus disciplines.
     */
    public void loadOnlineExamDates() {
        // Each call issues a new request, and no result is kept, so a second call loads the list
        // again.
        service.getOnlineExamDates(new ResultListener<List<CampusDisciplines>, String>() {

            @Override
            public void onError(String failure) {
                // Results reach the view only while it is attached.
                if (isViewAttached()) {
                    getView().showError(failure);
                }
            }

            // The list is passed to the view as received, without filtering or sorting.
            @Override
            public void onSuccess(List<CampusDisciplines> items) {
                if (isViewAttached()) {
                    getView().showCampusDisciplines(items);
                }
            }
        });
    }

    /**
     * Loads the presential exam dates. Its errors go through showDetailError, separately from
     * loadOnlineExamDates.
     */
    public void loadPresentialExamDates() {
        service.getPresentialExamDates(new ResultListener<ExamsOverview, String>() {

            @Override
            public void onSuccess(ExamsOverview overview) {
                if (isViewAttached()) {
                    getView().showOverview(overview);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showDetailError(failure);
                }
            }
        });
    }
}
