/*
 * Third step of the request flow: a form of filter fields for the chosen type, submitted either
 * directly or through a payment screen. initViews reads the type id from the tab bundle and asks
 * NewComplaintActivity to load the requirement data. bindRequirement then builds a FilterAdapter
 * and records which filters are mandatory. On confirmStep, the student data is built from the
 * session and the filters from the adapter's items, then validated. A request with a fee goes to
 * PaymentChooserActivity, and one without goes to the activity's sendRequest. onActivityResult
 * finishes after payment or uploads a picked file of at most 5 MB.
 */
package br.caldaza.mobile.ui.fragment.requirement;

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
import br.caldaza.mobile.ui.activity.NewComplaintActivity;
import br.caldaza.mobile.ui.activity.PaymentChooserActivity;
import br.caldaza.mobile.ui.customView.FilterAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequirementFormFragment extends SchedulingStepFragment {

    private RecyclerView fieldsList;
    private ProgressBar progressBar;

    /**
     * Read from the tab bundle in initViews and used only to ask the activity for the requirement
     * data.
     */
    private int selectedTypeId;

    /**
     * Set by bindRequirement; confirmStep reads its fee flag and request codes, so a form must be
     * bound before confirming.
     */
    private RequestDetails requirementData;
    private DadosAluno studentData;
    /**
     * Despite the name, it holds every form item, rebuilt by buildFilters on each confirmStep.
     */
    private List<FiltroColuna> requiredFilters;

    /**
     * Filled by collectRequiredIds in the same order as the request's filters; that order decides
     * which missing field is reported first.
     */
    private List<Integer> requiredFieldIds = new ArrayList<>();
    private UserSession session;

    public static SchedulingStepFragment newInstance(final Context context) {

        final RequirementFormFragment instance = new RequirementFormFragment();
        instance.setContext(context.getApplicationContext());

        return instance;
    }

    /**
     * Records the sequence ids of mandatory filters, and only these are checked by
     * validateRequiredFields. The ids of an earlier binding are dropped first.
     */
    private void collectRequiredIds(final RequestDetails requestDetails) {

        if (this.requiredFieldIds != null) {
            this.requiredFieldIds.clear();
        }

        for (final FilterResponse response : requestDetails.getFilters()) {

            if (!response.isMandatory()) {
                continue;
            }

            if (this.requiredFieldIds != null) {
                this.requiredFieldIds.add(response.getApplicationFilterSeq());
            }
        }
    }

    /**
     * Rebuilds the list from the adapter's current items, optional ones included. The hint
     * carried here is the user's entry, which validation checks.
     */
    private void buildFilters() {

        List<FilterResponse> items = ((FilterAdapter) this.fieldsList.getAdapter()).getFormItems();

        this.requiredFilters = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {

            FilterResponse singleItem = items.get(i);

            FiltroColuna filter = new FiltroColuna(
                    singleItem.getApplicationFilterSeq(),
                    singleItem.getHint(),
                    singleItem.getLabel()
            );

            this.requiredFilters.add(filter);
        }
    }

    /**
     * Every field comes from the logged-in session, not from the form, so it is rebuilt on each
     * confirmStep.
     */
    private void buildStudentData() {

        DadosAluno dadosAluno = new DadosAluno(
                this.session.getStudentEmail(),
                this.session.getUserCpf(),
                this.session.getStudentCellphone(),
                this.session.getStudentPhone(),
                this.session.getRegistration()
        );

        this.studentData = dadosAluno;
    }

    /**
     * Stops at the first mandatory item with an empty value, shows one message and hides the
     * progress bar. TextArea controls get "Campo de" wording, all others get "Seleção de".
     */
    private boolean validateRequiredFields() {

        // Reads the adapter directly rather than requiredFilters, so it sees the same entries the
        // user has just edited.
        List<FilterResponse> formItems = ((FilterAdapter)fieldsList.getAdapter()).getFormItems();

        // With no mandatory ids, the loops never run and validation passes.
        for(int filterId : requiredFieldIds) {

            for(FilterResponse formItem : formItems) {

                // The first required field left empty stops the submission
                if(filterId == formItem.getApplicationFilterSeq() && TextUtils.isEmpty(formItem.getHint())) {
                    String message = null;

                    if("TextArea".equals(formItem.getControlName())){
                        message = "Campo de " + formItem.getFilterTypeName() + " é obrigatório.";
                    }else{
                        message = "Seleção de " + formItem.getFilterTypeName() + " é obrigatório.";
                    }

                    new CustomAlertDialog.Builder(getActivity())
                            .setMessage(message)
                            .build()
                            .show();

                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_third_step;
    }

    public void showConfirmation(RequestConfirmation request) {

        // Hidden before the dialog because confirmStep left it visible during submission.
        this.progressBar.setVisibility(ProgressBar.GONE);

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Reclamação - Confirmação");
        // The request sequence of the created request is sent as the label of the click event.
        AnalyticsTracker.trackClick(getStepContext(), "Nova Reclamação", "Confirmação de Reclamação", String.valueOf(request.getRequestSeq()));

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(request.getConfirmationMessage())
                .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_alert_success))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Voltar para a tela principal
                        getActivity().finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Voltar para a tela principal
                        getActivity().finish();
                    }
                })
                .build()
                .show();
    }

    public void bindRequirement(final RequestDetails requirement) {

        this.requirementData = requirement;

        String creationDate = requirement.getRequestDate();
        String solutionDate = requirement.getExpectedSolutionDate();

        FilterAdapter.FormHeader header = new FilterAdapter.FormHeader(
                requirement.getRequestName(),
                creationDate,
                solutionDate,
                requirement.isFileAttachmentAllowed(),
                requirement.isAttachmentRequired()
        );

        // Runs before the adapter is built, so the required ids always match the filters handed to
        // it.
        collectRequiredIds(requirement);

        // The header holds the request name, both dates and the two attachment flags; the adapter
        // is built from the header and the request's filters.
        FilterAdapter adapter = new FilterAdapter(
                getActivity(),
                requirement.getRequestTypeCode(),
                header,
                requirement.getFilters()
        );

        this.fieldsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.fieldsList.setAdapter(adapter);
        this.progressBar.setVisibility(View.GONE);
    }

    public void addAttachment(final String name, final String identifier, final Uri uri) {

        FilterAdapter adapter = ((FilterAdapter)this.fieldsList.getAdapter());
        adapter.addAttachment(name, uri, identifier);
        // Scrolls to the last item, where the new attachment is assumed to appear, so the user
        // sees it.
        fieldsList.scrollToPosition(adapter.getItemCount()-1);

        // Hides the bar made visible in onActivityResult just before uploadFile.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {

        this.progressBar = findView(R.id.progress, ProgressBar.class);
        this.progressBar.setVisibility(View.VISIBLE);

        this.fieldsList = findView(R.id.filter_view, RecyclerView.class);
        this.session = SessionPreferences.getInstance(getContext().getApplicationContext());

        Bundle bundle = getTabBundle();

        // The data load starts only when a type id was passed on; otherwise the progress bar stays
        // visible and no form is bound.
        if (bundle != null && !bundle.isEmpty()) {

            this.selectedTypeId = bundle.getInt("typeSelectedKey");

            ((NewComplaintActivity)getActivity()).loadRequirementData(this.selectedTypeId);
        }

        setButtonEnabled(true);
    }

    public void showLoadError(final String message) {

        this.progressBar.setVisibility(View.GONE);

        // Unlike the detail step's dialogs, OK only dismisses; the user stays on the form.
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build()
                .show();
    }

    public void showSubmitError(final String message) {

        this.progressBar.setVisibility(View.GONE);

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build()
                .show();
    }

    @Override
    public String getStepId() {
        return "3";
    }

    @Override
    public void confirmStep() {

        // Shown before validation; validateRequiredFields hides it again when a field is missing,
        // and the result callbacks hide it otherwise.
        this.progressBar.setVisibility(View.VISIBLE);

        // Both builds run before validation, so they are repeated even when validation then stops
        // the submission.
        buildStudentData();
        buildFilters();

        if(!validateRequiredFields()) {
            return;
        }

        // A fee sends the data to the payment screen; without one, the request is sent straight
        // away.
        if (this.requirementData.hasFee()) {

            Bundle extras = new Bundle();
            extras.putSerializable("requirementDataResponse", this.requirementData);
            extras.putSerializable("studentData", this.studentData);
            // The cast works only if the list is Serializable; buildFilters always stores an
            // ArrayList, which is.
            extras.putSerializable("requiredFilters", (Serializable) this.requiredFilters);

            // Also saved to the tab bundle, not only to the intent.
            setTabBundle(extras);

            Intent intent = new Intent(getActivity(), PaymentChooserActivity.class);
            intent.putExtras(extras);
            // Request code 2 is matched in onActivityResult to finish this activity after payment.
            startActivityForResult(intent, 2);

        } else {

            // The two null arguments are left empty here; the codes, parent and reopened sequences
            // and scholarship flag come from the bound requirement.
            RequerimentoRequest request = new RequerimentoRequest(
                    this.requirementData.getRequestTypeCode(),
                    null,
                    null,
                    this.requirementData.getParentRequestSeq(),
                    this.requirementData.getReopenedRequestSeq(),
                    this.requirementData.isScholarshipRenewal()
            );

            RequirementSubmission requirementSubmission = new RequirementSubmission(this.studentData, request, this.requiredFilters);

            ((NewComplaintActivity) getActivity()).sendRequest(requirementSubmission);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {

            switch(requestCode) {

                case 2:
                    // Passes success up to the caller of this activity before closing it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;

                // Request code 1 carries a picked content Uri in data, whose name and size are
                // looked up through the ContentResolver.
                case 1:
                    Uri uri = data.getData();
                    String fileName = null;
                    // 5 * 1024 * 1024 = 5,242,880 bytes; only a size above this is refused.
                    long FIVE_MB = 5 * 1024 * 1024;
                    long fileSize = 0;

                    Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);

                    try {

                        // If the query returns no row, fileName stays null and fileSize stays 0,
                        // so the upload branch is taken.
                        if (returnCursor != null && returnCursor.moveToFirst()) {

                            returnCursor.moveToFirst();
                            int titleIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int fileSizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                            fileName = returnCursor.getString(titleIndex);
                            fileSize = returnCursor.getLong(fileSizeIndex);
                        }

                    } finally {
                        // Closed in finally so the cursor is released even if reading a column
                        // throws.
                        if (returnCursor != null) {
                            returnCursor.close();
                        }
                    }

                    if(fileSize > FIVE_MB) {

                        new CustomAlertDialog.Builder(getActivity())
                                .setFirstButton("OK", null)
                                .setMessage("O tamanho máximo permitido para o anexo é de 5MB.")
                                .build()
                                .show();

                    } else {
                        // The bar stays visible until addAttachment hides it.
                        progressBar.setVisibility(View.VISIBLE);
                        ((NewComplaintActivity) getActivity()).uploadFile(fileName, uri);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Reclamação - Passo 3");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen also clears a progress bar still shown from a pending submit or
        // upload.
        this.progressBar.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Reclamação - Passo 3");
    }
}
