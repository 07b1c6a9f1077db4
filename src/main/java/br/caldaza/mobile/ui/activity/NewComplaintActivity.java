/*
 * Hosts the three complaint steps in a TabStepsCustomView and acts as the go-between for them and
 * two presenters. The public load and upload methods forward to RequirementFormPresenter, and
 * sendRequest forwards to RequirementSubmitPresenter. The presenters' results come back through
 * the view callbacks, which hand them to the step fragment that shows them. All steps share one
 * next button, and back navigation walks backwards through the steps before it leaves the screen.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.RequirementSubmitView;
import br.caldaza.mobile.callback.RequirementFormView;
import br.caldaza.mobile.presenter.RequirementFormPresenter;
import br.caldaza.mobile.presenter.RequirementSubmitPresenter;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestInfo;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.ui.fragment.requirement.RequirementDetailsFragment;
import br.caldaza.mobile.ui.fragment.requirement.RequirementFormFragment;
import br.caldaza.mobile.ui.fragment.requirement.RequirementTypeFragment;
import br.caldaza.mobile.ui.customView.TabStepsCustomView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

/**
 * Three-step complaint flow (category, description, attachment) shown in tabSteps. Presenter
 * callbacks are routed to the step fragments: showHeaderError, showRequirementDataError and
 * showUploadError pass their strings on as error text.
 */
public class NewComplaintActivity extends BaseActivity implements RequirementFormView, RequirementSubmitView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tab_steps)
    TabStepsCustomView tabSteps;

    @BindView(R.id.button_next_step)
    Button nextButton;

    /**
     * Created once in onCreate before the presenters, and written to directly by the callbacks
     * below, so they must exist before any presenter result arrives.
     */
    RequirementTypeFragment categoryStep;

    RequirementDetailsFragment descriptionStep;

    RequirementFormFragment attachmentStep;

    UserSession session;

    private RequirementSubmitPresenter submitPresenter;

    private RequirementFormPresenter formPresenter;

    @Override
    protected String getScreenName() {

        return "Nova Reclamação";
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_new_requirement;
    }

    public void loadDefaultType() {

        // Puts one fixed entry into the category step rather than one loaded through
        // formPresenter.
        categoryStep.addCategory(new KeyValue(6, "Reclamações"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 1 reach the attachment step, with their original code and
        // data; other results go to the superclass alone.
        if (requestCode == 1) {

            attachmentStep.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // Example: on the third step, back shows the second; on the first step there is no
        // previous step, so the activity handles back normally and closes.
        if (tabSteps.hasPrevious()) {

            tabSteps.showPrevious();

        } else {

            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_next_step)
    void onClickNextButton() {

        // The current step is released before moving on. On the last step hasNext is false, so
        // nothing else happens here.
        tabSteps.releaseCurrent();

        if (tabSteps.hasNext()) {

            tabSteps.showNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The same button instance is handed to each step, so every step holds a reference to the
        // one shared next button.
        categoryStep = (RequirementTypeFragment) RequirementTypeFragment.newInstance(this);
        categoryStep.setNextButton(nextButton);

        descriptionStep = (RequirementDetailsFragment) RequirementDetailsFragment.newInstance(this);
        descriptionStep.setNextButton(nextButton);

        attachmentStep = (RequirementFormFragment) RequirementFormFragment.newInstance(this);
        attachmentStep.setNextButton(nextButton);

        // Lets the attachment step end the whole screen by running this action.
        attachmentStep.setAction(new SchedulingStepFragment.Action() {

            @Override
            public void run() {

                NewComplaintActivity.this.onBackPressed();

                NewComplaintActivity.this.finish();
            }
        });

        session = SessionPreferences.getInstance(getApplication());

        formPresenter = new RequirementFormPresenter(this);

        submitPresenter = new RequirementSubmitPresenter(this);

        // Registers the three steps with the fragment manager and the container that displays
        // them.
        tabSteps
                .setBaseFragmentManager(getSupportFragmentManager())
                .addStep(categoryStep)
                .addStep(descriptionStep)
                .addStep(attachmentStep)
                .setContainerId(R.id.content_new_requirement_steps)
        ;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like back, so it also steps backwards before leaving.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // formPresenter is detached here and attached again in onResume, so these two calls must
        // stay paired.
        formPresenter.detachView();

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Both presenters get attachView on every resume, though only formPresenter is detached in
        // onPause.
        formPresenter.attachView(this);

        submitPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The submit presenter keeps its view while the screen is paused, so a confirmation that
        // arrives then still shows, and lets go of it when the screen ends.
        submitPresenter.detachView();
    }

    @Override
    public void showError(String message) {

        // Generic errors are sent to the attachment step's load-error display.
        attachmentStep.showLoadError(message);
    }

    @Override
    public void showLoadError(String message) {

        // Load errors are shown by the category step as a dialog.
        categoryStep.showErrorDialog(message);
    }

    public void loadRequirementData(int requirementType) {

        formPresenter.loadRequirementData(requirementType);
    }

    @Override
    public void showHeaderError(String message) {

        descriptionStep.showErrorDialog(message);
    }

    @Override
    public void showRequirementDataError(String message) {

        attachmentStep.showLoadError(message);
    }

    @Override
    public void showUploadError(String message) {

        attachmentStep.showSubmitError(message);
    }

    /**
     * Left empty; the category list reaches the first step through showTypes.
     */
    @Override
    public void showCategories(List<KeyValue> categories) {

    }

    public void loadHeader(int requirementType) {

        formPresenter.loadHeader(requirementType);
    }

    @Override
    public void showRequestDetails(RequestDetails requirement) {

        // Relabels the shared next button once the request details arrive, then hands them to the
        // attachment step.
        nextButton.setText("Abrir Reclamação");

        attachmentStep.bindRequirement(requirement);
    }

    @Override
    public void showTypes(List<KeyValue> categories) {

        categoryStep.loadTypes(categories);
    }

    @Override
    public void showRequestInfo(RequestInfo info) {

        descriptionStep.bindDetails(info);
    }

    @Override
    public void onRequirementCreated(RequestConfirmation info) {

        // The creation confirmation is shown by the attachment step.
        attachmentStep.showConfirmation(info);
    }

    public void loadCategoryTypes(int requirementId) {

        formPresenter.loadCategoryTypes(requirementId);
    }

    public void sendRequest(RequirementSubmission requirementSubmission) {

        submitPresenter.submit(requirementSubmission);
    }

    public void uploadFile(String title, Uri uri) {

        formPresenter.uploadPhoto(title, uri);
    }

    @Override
    public void showPhoto(String path, String filename, Uri uri) {

        // Each photo reported here is added as an attachment on the third step, with its path,
        // file name and uri.
        attachmentStep.addAttachment(path, filename, uri);
    }
}
