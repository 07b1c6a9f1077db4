/*
 * Submits a new requirement through a saver built in the constructor and reports the outcome to
 * the attached view: the confirmation goes to onRequirementCreated and a failure message goes to
 * showError.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.RequirementSubmitView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.RequirementSaver;
import br.caldaza.mobile.domain.requirement.RequirementSaverImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;

/**
 * Submits a requirement and shows the returned confirmation.
 */
public class RequirementSubmitPresenter extends BasePresenter<RequirementSubmitView> {

    RequirementSaver submitService;

    public RequirementSubmitPresenter(Context context) {
        // The saver receives the context as given, not its application context as the list and
        // detail presenters pass on.
        submitService = new RequirementSaverImpl(context);
    }

    /**
     * The submission is passed as given. The confirmation goes to onRequirementCreated and errors go
     * to showError, and only while a view is attached.
     */
    public void submit(RequirementSubmission submission) {
        // Each call sends one save. Calling submit twice sends the submission twice, because
        // nothing here tracks a save that is still pending.
        submitService.saveRequirement(submission, new ResultListener<RequestConfirmation, String>() {

            @Override
            public void onSuccess(RequestConfirmation result) {
                if (isViewAttached())
                    getView().onRequirementCreated(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
