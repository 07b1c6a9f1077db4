/*
 * Loads the list of disciplines for the exam scheduling screen from ExamSchedulingListRepository
 * and hands the result or the error message to the attached view. The repository is built once per
 * presenter, and each loadCourses call issues a fresh request.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.DisciplineListView;
import br.caldaza.mobile.domain.academic.ExamSchedulingListRepository;
import br.caldaza.mobile.domain.academic.ExamSchedulingListService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.DisciplinaResponse;

import java.util.List;

/**
 * Implementation of Presenter for the online exam scheduling screen
 */

public class CourseListPresenter extends BasePresenter<DisciplineListView> {

    ExamSchedulingListService service;

    public CourseListPresenter(Context context) {
        service = new ExamSchedulingListRepository(context);
    }

    public void loadCourses() {
        service.getExamSchedulingList(new ResultListener<List<DisciplinaResponse>, String>() {

            @Override
            public void onSuccess(List<DisciplinaResponse> items) {
                // Results arriving after the view has detached are dropped, so a closed screen is
                // never updated.
                if (isViewAttached()) {
                    getView().showItems(items);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showError(failure);
                }
            }
        });
    }
}
