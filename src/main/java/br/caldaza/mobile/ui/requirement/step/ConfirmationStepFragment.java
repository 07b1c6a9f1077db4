/*
 * Third step of the ombudsman request flow, which builds the request form, checks its mandatory
 * fields and submits it or sends it on to payment. initViews shows the progress bar, reads the
 * chosen type id from the tab bundle and asks the host NewOmbudsmanActivity to load the request
 * data. showRequirement then builds the FilterAdapter form and records which filters are
 * mandatory. confirmStep reads student data from the session and the form values from the adapter,
 * then validates them. If the request has a fee it opens PaymentChooserActivity; if not, it sends
 * the submission through the host. The progress bar is shared state: it is shown before each slow
 * action and hidden by each result method.
 */
package br.caldaza.mobile.ui.requirement.step;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.request.DadosAluno;
import br.caldaza.mobile.service.request.FiltroColuna;
import br.caldaza.mobile.service.request.RequerimentoRequest;
import br.caldaza.mobile.service.response.FilterResponse;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.ui.activity.NewOmbudsmanActivity;
import br.caldaza.mobile.ui.activity.PaymentChooserActivity;
import br.caldaza.mobile.ui.customView.FilterAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request form step
 */
public class ConfirmationStepFragment extends SchedulingStepFragment {

    /**
     * Type id read from the "typeSelectedKey" entry of the tab bundle in initViews.
     */
    private int selectedTypeId;

    private RecyclerView filterView;
    private ProgressBar progressBar;

    private DadosAluno studentData;
    private RequestDetails requirementData;
    /**
     * Rebuilt on every confirmStep, with one entry per form item whether or not that item is
     * mandatory.
     */
    private List<FiltroColuna> requiredFilters;

    /**
     * Ids of the mandatory filters, appended by collectRequiredTypeIds and never cleared here, so
     * a second showRequirement call adds the same ids again; a repeated id only repeats the same
     * check.
     */
    private List<Integer> requiredTypeIds = new ArrayList<Integer>();

    private UserSession session;

    /**
     * Stores the application context rather than the activity, so the step context outlives any
     * one activity.
     */
    public static SchedulingStepFragment newInstance(Context context){
        ConfirmationStepFragment stepFragment = new ConfirmationStepFragment();
        stepFragment.setContext(context.getApplicationContext());
        return stepFragment;
    }

    /**
     * Only filters flagged mandatory are added; validateFields later checks exactly these ids.
     */
    private void collectRequiredTypeIds(RequestDetails requestInfo) {
        for(FilterResponse filter: requestInfo.getFilters()) {
            if(filter.isMandatory() && requiredTypeIds  != null) {
                requiredTypeIds.add(filter.getApplicationFilterSeq());
            }
        }
    }

    /**
     * Reads the adapter's current form items, so it must run after showRequirement has set the
     * adapter. Each item's hint is passed as the column value alongside its seq and label.
     */
    private void collectFilters(){

        FilterAdapter adapter = (FilterAdapter) filterView.getAdapter();
        List<FilterResponse> responses = adapter.getFormItems();

        requiredFilters = new ArrayList<FiltroColuna>();

        for(int x = 0; x < responses.size(); x ++){
            FilterResponse filter = responses.get(x);
            FiltroColuna column = new FiltroColuna(filter.getApplicationFilterSeq(), filter.getHint(), filter.getLabel());
            requiredFilters.add(column);
        }
    }

    /**
     * Takes the session fields at the moment of confirming, so later changes to the session don't
     * affect a form already sent.
     */
    private void buildStudentData() {
        studentData = new DadosAluno(session.getStudentEmail(),
                session.getUserCpf(),
                session.getStudentCellphone(),
                session.getStudentPhone(),
                session.getRegistration());
    }

    /**
     * For each mandatory id, scans the form items for a match with an empty value. Example:
     * required ids [4, 9], with item 4 filled and item 9 empty, gives one dialog for item 9 and
     * returns false. With no required ids the method returns true.
     */
    private boolean validateFields() {

        boolean allValid = true;
        FilterAdapter adapter = (FilterAdapter) filterView.getAdapter();
        List<FilterResponse> formItems = adapter.getFormItems();

        filter_loop:
        for(Integer requiredId: requiredTypeIds) {
            for(FilterResponse filter: formItems) {
                // An empty hint means the user gave no value. TextArea controls get the "Campo
                // de" message and all other controls get "Seleção de".
                if(requiredId == filter.getApplicationFilterSeq() && TextUtils.isEmpty(filter.getHint())) {
                    String errorMsg;
                    if("TextArea".equals(filter.getControlName())) {
                        errorMsg = "Campo de " + filter.getFilterTypeName() + " é obrigatório.";
                    } else {
                        errorMsg = "Seleção de " + filter.getFilterTypeName() + " é obrigatório.";
                    }

                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(errorMsg)
                            .build()
                            .show();

                    // confirmStep showed the progress bar before validating, so a failed check must
                    // hide it again.
                    progressBar.setVisibility(View.GONE);
                    allValid = false;
                    // The label makes the break leave both loops, so at most one dialog is shown
                    // for each confirmation.
                    break filter_loop;
                }
            }
        }
        return allValid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_third_step;
    }

    /**
     * Called after a successful submission; both the OK button and cancelling the dialog finish
     * the host activity, ending the flow.
     */
    public void showSuccess(RequestConfirmation confirmation) {
        progressBar.setVisibility(View.GONE);
        
        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Ouvidoria - Confirmação");

        AnalyticsTracker.trackClick(getStepContext(), "Nova Reclamação", "Confirmação de Reclamação", String.valueOf(confirmation.getRequestSeq()));

        CustomAlertDialog confirmDialog = new CustomAlertDialog.Builder(getActivity())
                .setMessage(confirmation.getConfirmationMessage())
                .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_alert_success))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                }).build();

        confirmDialog.show();
    }

    /**
     * Must run before confirmStep or addAttachment, since both read requirementData or the adapter
     * it sets.
     */
    public void showRequirement(RequestDetails requirement){

        requirementData = requirement;

        String requestDate = requirement.getRequestDate();
        String solutionDate = requirement.getExpectedSolutionDate();

        FilterAdapter.FormHeader formHeader = new FilterAdapter.FormHeader(requirement.getRequestName(),
                requestDate,
                solutionDate,
                requirement.isFileAttachmentAllowed(),
                requirement.isAttachmentRequired());

        collectRequiredTypeIds(requirement);

        FilterAdapter adapter = new FilterAdapter(getActivity(),
                requirement.getRequestTypeCode(),
                formHeader,
                requirement.getFilters());

        filterView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        filterView.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);
    }

    public void addAttachment(String type, String name, Uri uri){

        FilterAdapter adapter = (FilterAdapter) filterView.getAdapter();
        adapter.addAttachment(type, uri, name);
        // Scrolls to the last position, count minus one, so the newest row comes into view.
        filterView.scrollToPosition(adapter.getItemCount()-1);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {

        progressBar = findView(R.id.progress, ProgressBar.class);
        progressBar.setVisibility(View.VISIBLE);
        filterView = findView(R.id.filter_view, RecyclerView.class);

        // Session from which buildStudentData later reads the student's contact and registration
        // fields.
        session = SessionPreferences.getInstance(getContext().getApplicationContext());

        Bundle arguments = getTabBundle();

        // With a null or empty bundle no load is requested here, so the progress bar stays visible
        // until some other call hides it.
        if(arguments != null) {
            if (!arguments.isEmpty()) {
                selectedTypeId = arguments.getInt("typeSelectedKey");
                ((NewOmbudsmanActivity) getActivity()).loadRequirementData(selectedTypeId);
            }
        }

        setButtonEnabled(true);
    }

    /**
     * Shows the message with an OK button that only dismisses it, leaving the user on this step to
     * try again.
     */
    public void showError(String errorMessage){

        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    /**
     * Behaves the same as showError: hides the progress bar and shows a dismiss-only dialog.
     */
    public void showFailure(String errorMessage){

        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    @Override
    public String getStepId() {
        return "3";
    }

    @Override
    public void confirmStep() {

        // Shown before validation. validateFields hides it on failure; on success it stays until a
        // result method or onStop hides it.
        progressBar.setVisibility(View.VISIBLE);

        buildStudentData();
        collectFilters();

        if(validateFields()) {
            // A fee sends the collected data to the payment screen instead of submitting it here.
            if (requirementData.hasFee()) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("requirementDataResponse", requirementData);
                bundle.putSerializable("studentData", studentData);
                // The cast holds because collectFilters always assigns an ArrayList, which is
                // Serializable.
                bundle.putSerializable("requiredFilters", (Serializable) requiredFilters);

                // Set the settings into the main bundle
                setTabBundle(bundle);

                Intent intent = new Intent(getActivity(), PaymentChooserActivity.class);
                intent.putExtras(bundle);
                // Request code 2 matches the payment case in onActivityResult.
                startActivityForResult(intent, 2);

            } else {
                // The no-fee request passes null for the second and third arguments.
                RequerimentoRequest requirement = new RequerimentoRequest(requirementData.getRequestTypeCode(), null, null, requirementData.getParentRequestSeq(), requirementData.getReopenedRequestSeq(), requirementData.isScholarshipRenewal());
                RequirementSubmission submission = new RequirementSubmission(studentData, requirement, requiredFilters);

                ((NewOmbudsmanActivity) getActivity()).sendRequest(submission);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is the value of Activity.RESULT_OK, so cancelled or failed results are ignored.
        if(resultCode == -1) {
            switch (requestCode) {
                case 2:
                    // After payment response
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                // Request code 1 carries a chosen file's content Uri in the result data.
                case 1:

                    Uri uri = data.getData();

                    // The name and size come from OpenableColumns. With a null or empty cursor,
                    // fileName stays null and fileSize stays 0, so the size check passes and the
                    // upload still starts.
                    Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                    String fileName = null;
                    long fileSize = 0;

                    try {
                        if(returnCursor != null && returnCursor.moveToFirst()) {
                            returnCursor.moveToFirst();
                            int dataIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            fileName = returnCursor.getString(dataIndex);
                            dataIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            fileSize = returnCursor.getLong(dataIndex);
                        }
                    } finally {
                        if(returnCursor != null) {
                            returnCursor.close();
                        }
                    }

                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. A 6,000,000-byte file shows
                    // the dialog, and the break skips the upload.
                    if (fileSize > 5 * 1024 * 1024) {
                        new CustomAlertDialog.Builder(getActivity())
                                .setFirstButton("OK", null)
                                .setMessage("O tamanho máximo permitido para o anexo é de 5MB.")
                                .build().show();
                        break;
                    }

                    // The host must be a NewOmbudsmanActivity. addAttachment hides the progress
                    // bar again.
                    progressBar.setVisibility(View.VISIBLE);

                    ((NewOmbudsmanActivity) getActivity()).uploadFile(fileName, uri);

                    break;
            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Ouvidoria - Passo 1");
    }

    @Override
    public void onStop() {

        super.onStop();
        // Hides the bar so it isn't left visible when the step returns.
        progressBar.setVisibility(View.GONE);

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Ouvidoria - Passo 1");
    }

}
