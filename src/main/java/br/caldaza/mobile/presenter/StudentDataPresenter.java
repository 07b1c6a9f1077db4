/*
 * Asks the repository for the student's data and hands it to the attached HomeView through
 * showStudent, or hands the error text to showMessage. A result that arrives after the view has
 * detached is dropped without any other effect.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.HomeView;
import br.caldaza.mobile.domain.academic.StudentDataRepository;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.AlunoResponse;

/**
 * Loads the student's data and passes it to the view as a single item.
 */
public class StudentDataPresenter extends BasePresenter<HomeView> {

    private final StudentDataRepository service;

    public StudentDataPresenter(Context context) {
        // Only the application context reaches the repository, and the presenter does not store
        // the context it was given.
        service = new StudentDataRepository(context.getApplicationContext());
    }

    public void loadStudentData() {
        service.getStudentData(new ResultListener<AlunoResponse, String>() {
            @Override
            public void onSuccess(AlunoResponse response) {
                // The callback can run after the screen is gone, so every result checks that the
                // view is still attached.
                if (isViewAttached()) {
                    getView().showStudent(response);
                }
            }

            @Override
            public void onError(String message) {
                // Failures arrive as a plain string and go to showMessage; nothing is shown once
                // the view has detached.
                if (isViewAttached())
                    getView().showMessage(message);
            }
        });
    }
}
