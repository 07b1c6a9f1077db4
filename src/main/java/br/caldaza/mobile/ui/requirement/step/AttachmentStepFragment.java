/*
 * Runs the third wizard step. It shows the chosen request type's form, takes file and image
 * attachments, checks mandatory fields and sends the request on. initViews asks
 * NewRequirementActivity to load data for the type id that the earlier step left in the tab
 * bundle, and the activity answers through bindRequirementData, which builds the FilterAdapter the
 * later methods read. Pickers return through onActivityResult: request code 1 uploads a picked
 * file, 2 rescales and saves an image before uploading it, and 3 closes the wizard after payment.
 * confirmStep either opens PaymentChooserActivity when the request has a fee or hands a
 * RequirementSubmission to the activity. The progress bar is shown when each asynchronous step
 * begins and hidden by the method that ends it.
 */
package br.caldaza.mobile.ui.requirement.step;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.ui.activity.NewRequirementActivity;
import br.caldaza.mobile.ui.activity.PaymentChooserActivity;
import br.caldaza.mobile.ui.customView.FilterAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttachmentStepFragment extends SchedulingStepFragment {
    /**
     * Set in initViews. buildStudentData reads the student's contact data from it, so initViews
     * must have run before confirmStep.
     */
    private UserSession session;
    private RequestDetails requirementData;
    private RecyclerView filterList;
    private ProgressBar progressBar;
    /**
     * Sequence ids of the mandatory filters, filled by collectRequiredFilterIds. Nothing in this
     * class clears it, so a second bind appends the same ids again, which only repeats the same
     * checks.
     */
    private List<Integer> requiredFilterIds = new ArrayList<>();
    /**
     * Rebuilt by collectFilters on each confirmStep, with one column per form item whether
     * mandatory or not. It is sent with the request or passed to the payment screen.
     */
    private List<FiltroColuna> requiredFilters;
    private DadosAluno studentData;

    /**
     * Compresses the bitmap to JPEG in memory, then turns each byte into its unsigned value on a
     * new single worker thread. The callback runs on the main thread with the result, posted
     * through the main looper, so it may touch views.
     */
    private void compressAndPost(final Bitmap bitmap, int quality, final PixelsCallback callback) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Converts the JPEG bytes to unsigned values off the main thread, then reports back on it
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] imgBytes = stream.toByteArray();
                final int[] pixels = new int[imgBytes.length];

                for (int i = 0; i < imgBytes.length; i++) {
                    // Negative bytes are masked into 0..255, so byte -1 becomes 255 and -128
                    // becomes 128. Non-negative bytes are kept as they are.
                    pixels[i] = imgBytes[i] < 0 ? imgBytes[i] & 0xff : imgBytes[i];
                }

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPixelsReady(pixels);
                    }
                });
            }
        });
    }

    /**
     * Writes the bitmap as JPEG to destinationFile, then waits for compressAndPost to finish a
     * second, in-memory compression. Only then does it flush and close the file and start the
     * upload with the file's name and audioUri. Throws FileNotFoundException when the file cannot
     * be opened; an IOException while closing is printed and the upload is not started.
     */
    private void saveAttachment(Bitmap bitmap, final File destinationFile, int quality, final Uri audioUri) throws FileNotFoundException {
        final FileOutputStream out = new FileOutputStream(destinationFile);

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

        compressAndPost(bitmap, quality, new PixelsCallback() {
            @Override
            public void onPixelsReady(int[] bitmap) {
                try {
                    // The stream is flushed and closed before uploadFile, so the file on disk is
                    // complete when the upload reads it.
                    out.flush();
                    out.close();

                    progressBar.setVisibility(View.VISIBLE);

                    ((NewRequirementActivity) getActivity()).uploadFile(destinationFile.getName(), audioUri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private interface PixelsCallback {
        void onPixelsReady(int[] bitmap);
    }

    /**
     * Hands the application context of the given context to setContext, not the context itself.
     */
    public static SchedulingStepFragment newInstance(Context context) {
        AttachmentStepFragment fragment = new AttachmentStepFragment();
        fragment.setContext(context.getApplicationContext());
        return fragment;
    }

    /**
     * Adds the sequence id of each mandatory filter and skips optional ones, so an empty or
     * all-optional filter list leaves the ids unchanged.
     */
    private void collectRequiredFilterIds(RequestDetails requirementData) {
        for (FilterResponse response : requirementData.getFilters()) {
            if (response.isMandatory() && requiredFilterIds != null)
                requiredFilterIds.add(response.getApplicationFilterSeq());
        }
    }

    private void collectFilters() {

        // The adapter's form items carry the user's answers in their hint, the same field
        // validateRequiredFields checks for emptiness. Each column is built from sequence id, hint
        // and label.
        List<FilterResponse> submittedResponses = ((FilterAdapter) filterList.getAdapter()).getFormItems();
        requiredFilters = new ArrayList<>();

        for (int i = 0; i < submittedResponses.size(); i++) {
            FilterResponse response = submittedResponses.get(i);
            FiltroColuna column = new FiltroColuna(response.getApplicationFilterSeq(), response.getHint(), response.getLabel());
            requiredFilters.add(column);
        }
    }

    /**
     * Copies email, CPF, phones and registration from the session into a new DadosAluno on every
     * confirmStep, so session changes are picked up at the next confirmation.
     */
    private void buildStudentData() {
        String email = session.getStudentEmail();
        String cpf = session.getUserCpf();
        String cellPhone = session.getStudentCellphone();
        String phone = session.getStudentPhone();
        String registration = session.getRegistration();

        studentData = new DadosAluno(email, cpf, cellPhone, phone, registration);
    }

    /**
     * Stops at the first mandatory field with an empty value, shows one dialog and hides progress.
     * A required id with no matching form item is not checked.
     */
    private boolean validateRequiredFields() {
        boolean isValid = true;

        List<FilterResponse> submittedResponses = ((FilterAdapter) filterList.getAdapter()).getFormItems();

        // For each required id the whole form list is scanned. Any match whose hint is empty ends
        // the search with false.
        for (int id : requiredFilterIds) {
            for (FilterResponse response : submittedResponses) {
                if (id == response.getApplicationFilterSeq()) {
                    if (TextUtils.isEmpty(response.getHint())) {
                        // A TextArea control gives a "Campo de ..." message and any other control
                        // gives a "Seleção de ..." message, with the filter type name inserted.
                        String message = "TextArea".equals(response.getControlName()) ? "Campo de "
                                + response.getFilterTypeName() + " é obrigatório." : "Seleção de "
                                + response.getFilterTypeName() + " é obrigatório.";
                        new CustomAlertDialog.Builder(getActivity()).setMessage(message).build().show();

                        // Hides the progress bar that confirmStep showed, since no request follows
                        // a failed check.
                        progressBar.setVisibility(View.GONE);

                        isValid = false;
                        return isValid;
                    }
                }
            }
        }

        return isValid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_third_step;
    }

    /**
     * Called once the request is accepted. OK and dismissing the dialog both finish the activity,
     * so the wizard closes either way.
     */
    public void showConfirmation(RequestConfirmation confirmation) {
        progressBar.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Requerimento - Confirmação");

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(confirmation.getConfirmationMessage())
                .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_alert_success))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                })
                .build().show();
    }

    /**
     * Must run before confirmStep and addAttachment, which rely on requirementData and the adapter
     * set here.
     */
    public void bindRequirementData(RequestDetails details) {
        requirementData = details;

        String date = details.getRequestDate();
        String expectedSolutionDate = details.getExpectedSolutionDate();

        FilterAdapter.FormHeader header = new FilterAdapter.FormHeader(details.getRequestName(), date, expectedSolutionDate,
                details.isFileAttachmentAllowed(), details.isAttachmentRequired());

        // Mandatory ids come from the same filter list the adapter displays, so validation matches
        // what is on screen.
        collectRequiredFilterIds(details);

        FilterAdapter adapter = new FilterAdapter(getActivity(),
                details.getRequestTypeCode(),
                header,
                details.getFilters());


        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        filterList.setAdapter(adapter);

        // Hides the progress bar that initViews left visible while the data loaded.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Adds the named attachment to the form, scrolls to the last row and hides the progress bar
     * that was shown when the upload began.
     */
    public void addAttachment(String fileName, String controlName, Uri audioUri) {
        FilterAdapter adapter = (FilterAdapter) filterList.getAdapter();
        adapter.addAttachment(fileName, audioUri, controlName);
        filterList.scrollToPosition(adapter.getItemCount() - 1);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        progressBar = findView(R.id.progress, ProgressBar.class);
        // Stays visible until bindRequirementData or an error method hides it.
        progressBar.setVisibility(View.VISIBLE);
        filterList = findView(R.id.filter_view, RecyclerView.class);
        session = SessionPreferences.getInstance(getContext().getApplicationContext());
        Bundle bundle = getTabBundle();

        // The bundle comes from the previous step's confirmStep. With no bundle nothing is loaded
        // and the progress bar stays on; getInt gives 0 if the key is missing.
        if (bundle != null && !bundle.isEmpty()) {
            int typeSelected = bundle.getInt("typeSelectedKey");
            ((NewRequirementActivity) getActivity()).loadRequirementData(typeSelected);
        }

        setButtonEnabled(true);
    }

    /**
     * Hides progress and shows the message. OK only closes the dialog, leaving the user on this
     * step.
     */
    public void showProgressError(String errorMessage) {
        progressBar.setVisibility(View.GONE);

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    /**
     * Behaves the same as showProgressError: progress hidden, message shown, OK only dismisses.
     */
    public void showFetchError(String errorMessage) {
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
        // Shown first so that a failed validation can hide it. Otherwise it stays on until
        // showConfirmation, an error method or onStop hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Student data and columns are built before validation because both branches below send
        // them.
        buildStudentData();
        collectFilters();

        if (validateRequiredFields()) {
            if (requirementData.hasFee()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("requirementDataResponse", requirementData);
                bundle.putSerializable("studentData", studentData);
                // The cast is needed because putSerializable takes a Serializable while the field
                // is typed as List. The ArrayList behind it is serializable.
                bundle.putSerializable("requiredFilters", (Serializable) requiredFilters);

                // The same bundle is stored as the tab bundle and also passed in the intent.
                setTabBundle(bundle);

                Intent intent = new Intent(getActivity(), PaymentChooserActivity.class);
                intent.putExtras(bundle);

                // Request code 3: payment
                startActivityForResult(intent, 3);
            } else {
                // Without a fee, the request is built from the type code, the parent and reopened
                // request sequences and the scholarship renewal flag, with the second and third
                // arguments null.
                RequerimentoRequest request = new RequerimentoRequest(requirementData.getRequestTypeCode(), null, null,
                        requirementData.getParentRequestSeq(), requirementData.getReopenedRequestSeq(), requirementData.isScholarshipRenewal());

                RequirementSubmission submission = new RequirementSubmission(studentData, request, requiredFilters);

                ((NewRequirementActivity) getActivity()).sendRequest(submission);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves the progress bar as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // File picked as attachment
                    Uri audioUri = data.getData();
                    String audioFileName = null;
                    long audioFileSize = 0;
                    // Queries the picked content for its display name and size.
                    Cursor returnCursor = getActivity().getContentResolver().query(audioUri, null, null, null, null);

                    try {
                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            returnCursor.moveToFirst();

                            audioFileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            // With a null or empty cursor the name stays null and the size stays
                            // 0, so the size check below passes.
                            audioFileSize = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                        }
                    } finally {
                        if (returnCursor != null) {
                            returnCursor.close();
                        }
                    }

                    // 5 * 1024 * 1024 = 5,242,880 bytes. A file of exactly that size is accepted;
                    // one byte more is rejected.
                    int sizeLimit = 5 * 1024 * 1024;

                    if (audioFileSize > sizeLimit) {
                        progressBar.setVisibility(View.GONE);
                        new CustomAlertDialog.Builder(getActivity())
                                .setFirstButton("OK", null)
                                .setMessage("O tamanho máximo permitido para o anexo é de 5MB.").build().show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        ((NewRequirementActivity) getActivity()).uploadFile(audioFileName, audioUri);
                    }
                    break;

                case 2:
                    // Image picked as attachment
                    Uri imageUri = data.getData();
                    // A fixed name in the user directory, so each picked image replaces the one
                    // last written there.
                    File mediaFile = new File(AppUtils.getUserDir(), "attachment.jpg");

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        // Scales to exactly 300 by 300 pixels whatever the source aspect ratio, so
                        // non-square images are stretched.
                        bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                        // Quality 100 and the saved file's own URI are passed, so the upload reads
                        // the rescaled copy rather than the picked image.
                        saveAttachment(bitmap, mediaFile, 100, Uri.fromFile(mediaFile));
                    } catch (IOException e) {
                        // Covers failures to read the image and FileNotFoundException from
                        // saveAttachment. Progress is hidden because no upload starts.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Returned from payment
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Requerimento - Passo 3");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Requerimento - Passo 3");
        // Hides progress so it is not still showing when the step comes back.
        progressBar.setVisibility(View.GONE);
    }
}
