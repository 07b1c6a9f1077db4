/*
 * onCreate builds a type-selection, an info and a confirmation fragment and hands each the shared
 * next button. It then creates the form and submit presenters that report back here, and only
 * after that registers the steps in order with TabStepsCustomView. The public load, upload and
 * send methods pass step requests on to those presenters, while loadDefaultType fills the type
 * step without any presenter call. Back and the up arrow step back through the tabs before leaving
 * the screen, and the form presenter is attached only while the screen is resumed.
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
import br.caldaza.mobile.ui.requirement.step.ConfirmationStepFragment;
import br.caldaza.mobile.ui.requirement.step.RequirementInfoFragment;
import br.caldaza.mobile.ui.requirement.step.TypeSelectionFragment;
import br.caldaza.mobile.ui.customView.TabStepsCustomView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

/**
 * Three-step ombudsman wizard (type, description, confirmation) driven by one shared next button.
 * Presenter results arrive through RequirementFormView and RequirementSubmitView and are handed to the step
 * fragment that displays them.
 */
public class NewOmbudsmanActivity extends BaseActivity implements RequirementFormView, RequirementSubmitView {

    @BindView(R.id.tab_steps)
    TabStepsCustomView tabSteps;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Attached in onResume and detached in onPause, so it has a view only while the screen is in
     * front.
     */
    private RequirementFormPresenter formPresenter;
    private RequirementSubmitPresenter submitPresenter;

    @BindView(R.id.button_next_step)
    Button nextButton;

    UserSession session;
    /**
     * The three steps are created in onCreate before the presenters, so a callback that comes
     * through a presenter finds them set.
     */
    TypeSelectionFragment typeStep;
    RequirementInfoFragment descriptionStep;
    ConfirmationStepFragment attachmentStep;

    @Override
    public void loadCategoryTypes(int categoryId) {
        formPresenter.loadCategoryTypes(categoryId);
    }

    public void sendRequest(RequirementSubmission request) {
        submitPresenter.submit(request);
    }

    public void loadHeader(int requirementType) {
        formPresenter.loadHeader(requirementType);
    }

    public void loadDefaultType() {
        // Skips the presenter and adds one fixed category directly to the type step.
        typeStep.addCategory(new KeyValue(7, "Ouvidoria"));
    }

    @Override
    public void showTypes(List<KeyValue> keyValueList) {
        typeStep.setTypes(keyValueList);
    }

    public void loadRequirementData(int requirementType) {
        formPresenter.loadRequirementData(requirementType);
    }

    public void uploadFile(String title, Uri uri) {
        formPresenter.uploadPhoto(title, uri);
    }

    @Override
    public void showCategories(List<KeyValue> keyValueList) {
    }

    @Override
    public void showPhoto(String name, String path, Uri uri) {
        attachmentStep.addAttachment(name, path, uri);
    }

    @Override
    public void onRequirementCreated(RequestConfirmation success) {
        attachmentStep.showSuccess(success);
    }

    @Override
    public void showRequestDetails(RequestDetails details) {
        // The next button is relabelled when the details come in, so on the confirmation step it
        // reads as the action that opens the request.
        nextButton.setText("Abrir Ouvidoria");
        attachmentStep.showRequirement(details);
    }

    @Override
    public void showRequestInfo(RequestInfo response) {
        descriptionStep.showRequirement(response);
    }

    @Override
    public void showError(String message) {
        // General errors and requirement-data errors both end on the confirmation step, whichever
        // step is visible.
        attachmentStep.showError(message);
    }

    @Override
    public void showRequirementDataError(String message) {
        attachmentStep.showError(message);
    }

    @Override
    public void showUploadError(String message) {
        // Upload errors go to the same step, but through showFailure instead of showError.
        attachmentStep.showFailure(message);
    }

    @Override
    public void showLoadError(String message) {
        typeStep.showError(message);
    }

    @Override
    public void showHeaderError(String message) {
        descriptionStep.showError(message);
    }

    @Override
    protected String getScreenName() {
        return "Nova Ouvidoria";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_requirement;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded to the confirmation step; any other result ends at the
        // base class.
        if (requestCode == 1) {
            attachmentStep.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // From any later step, back shows the previous one; only on the first step does it leave
        // the screen.
        if (tabSteps.hasPrevious()) {
            tabSteps.showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_next_step)
    void onClickNextButton() {
        // releaseCurrent runs even on the last step, where hasNext is false and the tabs stay
        // where they are.
        tabSteps.releaseCurrent();
        if (tabSteps.hasNext()) {
            tabSteps.showNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        // getSupportActionBar can still be null when no action bar is available, so the up arrow
        // is enabled only when one exists.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        typeStep = (TypeSelectionFragment) TypeSelectionFragment.newInstance(this);
        typeStep.setNextButton(nextButton);

        descriptionStep = (RequirementInfoFragment) RequirementInfoFragment.newInstance(this);
        descriptionStep.setNextButton(nextButton);

        attachmentStep = (ConfirmationStepFragment) ConfirmationStepFragment.newInstance(this);
        attachmentStep.setNextButton(nextButton);
        // When the confirmation step runs its action, the screen moves back one step if it can,
        // otherwise runs the default back handling, and then finishes.
        attachmentStep.setAction(new SchedulingStepFragment.Action() {
            @Override
            public void run() {
                onBackPressed();
                finish();
            }
        });

        this.session = SessionPreferences.getInstance(getApplication());

        formPresenter = new RequirementFormPresenter(this);
        submitPresenter = new RequirementSubmitPresenter(this);

        // The addStep order defines what showNext and showPrevious walk through, and the current
        // fragment is shown inside content_new_requirement_steps.
        tabSteps.setBaseFragmentManager(getSupportFragmentManager())
                .addStep(typeStep)
                .addStep(descriptionStep)
                .addStep(attachmentStep)
                .setContainerId(R.id.content_new_requirement_steps);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up runs the same step-back logic as the back key before super handles the item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        formPresenter.detachView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both presenters are attached on every resume, though only the form presenter was
        // detached in onPause.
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
}
