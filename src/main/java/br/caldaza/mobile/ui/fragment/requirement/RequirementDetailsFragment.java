/*
 * Second step of a multi-step request flow: it shows the instructions, hints and notices for the
 * type picked in step one. initViews finds the views, shows the progress bar and reads the type id
 * that the previous step stored under "typeSelectedKey". bindDetails fills the card, or shows a
 * blocking dialog when the request is not permitted. confirmStep writes the same id back under the
 * same key for the next step, and onResume asks NewComplaintActivity to load the header for that
 * id.
 */
package br.caldaza.mobile.ui.fragment.requirement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.service.response.requirement.RequestInfo;
import br.caldaza.mobile.ui.activity.NewComplaintActivity;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.util.AppUtils;

public class RequirementDetailsFragment extends SchedulingStepFragment {

    /**
     * Type id read from the tab bundle in initViews; it stays 0 when the bundle is empty, and it
     * is passed on in confirmStep and onResume.
     */
    private int selectedTypeId;

    private ProgressBar progressBar;

    private TextView instructionsView;
    private TextView titleView;
    private TextView hintsView;
    private TextView attentionView;

    private CardView container;

    public static SchedulingStepFragment newInstance(final Context context) {

        final RequirementDetailsFragment instance = new RequirementDetailsFragment();
        instance.setContext(context.getApplicationContext());

        return instance;
    }

    /**
     * Both the OK button and cancelling the dialog go back, so the user cannot stay on a step that
     * is not allowed.
     */
    private void showAttentionDialog(final String message) {

        new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(message.trim())
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Voltar para a tela principal
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Voltar para a tela principal
                        getActivity().onBackPressed();
                    }
                })
                .build()
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_requirement_second_step;
    }

    public void bindDetails(final RequestInfo requestInfo) {

        // Without permission, only the dialog is shown; the card stays hidden, but the progress
        // bar is still hidden at the end.
        if (!requestInfo.hasPermission()) {
            showAttentionDialog(requestInfo.getPermissionMessage());

        } else {

            String instructions = requestInfo.getInstructions();
            String hints = requestInfo.getTips();
            String notices = requestInfo.getObservation();

            this.titleView.setText(requestInfo.getRequestName());
            // Lowercasing first and then capitalizing makes sentence case: "LEIA COM ATENÇÃO"
            // becomes "Leia com atenção".
            this.instructionsView.setText(org.apache.commons.lang3.StringUtils.capitalize(instructions.toLowerCase()));

            if (!TextUtils.isEmpty(hints)) {

                // A colon splits a title from the body. Java's split drops trailing empty strings,
                // so "Dica:" gives one piece and is shown whole.
                String[] lines = hints.split(":");

                // With no colon, the hint title is hidden and the text is sentence-cased by hand;
                // hints is non-empty here, so substring(0, 1) is in range. Example: "LEVAR RG"
                // becomes "Levar rg".
                if (lines.length == 1) {
                    hints = hints.substring(0, 1).toUpperCase() + hints.substring(1).toLowerCase();
                    this.hintsView.setText(hints);

                    findView(R.id.hints_text_title, TextView.class).setVisibility(View.GONE);
                } else {

                    // The part before the first colon becomes the title. Only lines[1] is used for
                    // the body, so text after a second colon is not shown. Example: "Documentos:
                    // RG" gives title slugify("Documentos") + ":" and body "Rg".
                    findView(R.id.hints_text_title, TextView.class).setText(AppUtils.slugify(lines[0]) + ":");

                    // The text after the colon may be blank; capitalize leaves an empty string
                    // empty.
                    hints = lines[1].trim().toLowerCase();
                    this.hintsView.setText(org.apache.commons.lang3.StringUtils.capitalize(hints));

                }

            } else {
                // With no hints at all, the whole hint block is hidden, title included.
                findView(R.id.hint_container, LinearLayout.class).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(notices)) {
                // trim can leave an empty string, which capitalize leaves empty.
                notices = notices.trim().toLowerCase();

                this.attentionView.setText(org.apache.commons.lang3.StringUtils.capitalize(notices));
            } else {
                findView(R.id.attention_container, LinearLayout.class).setVisibility(View.GONE);
            }

            // The card is shown only after every text view has been filled or its block hidden.
            container.setVisibility(View.VISIBLE);
        }

        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {

        this.progressBar = findView(R.id.progress, ProgressBar.class);
        this.attentionView = findView(R.id.attention_text, TextView.class);
        this.instructionsView = findView(R.id.instructions, TextView.class);
        this.hintsView = findView(R.id.hints_text, TextView.class);
        this.titleView = findView(R.id.title, TextView.class);
        this.container = findView(R.id.container, CardView.class);

        this.progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = getTabBundle();

        // The key is read only when the bundle holds something; otherwise selectedTypeId keeps its
        // previous value.
        if (!bundle.isEmpty()) {
            this.selectedTypeId = bundle.getInt("typeSelectedKey");
        }

        setButtonText("Próximo");
        setButtonEnabled(true);
    }

    public void showErrorDialog(final String message) {

        // The progress bar is hidden first so it does not keep spinning behind the dialog; OK and
        // cancel both go back.
        this.progressBar.setVisibility(View.GONE);

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                })
                .build()
                .show();
    }

    @Override
    public String getStepId() {
        return "2";
    }

    @Override
    public void confirmStep() {
        Bundle bundle = new Bundle();
        // Same key that initViews reads, so the id passes unchanged from step to step.
        bundle.putInt("typeSelectedKey", this.selectedTypeId);

        setTabBundle(bundle);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the header is reloaded for the stored type id each time.
        super.onResume();

        ((NewComplaintActivity) getActivity()).loadHeader(this.selectedTypeId);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the close event in onStop under the same screen name.
        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Reclamação - Passo 2");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Reclamação - Passo 2");
    }
}
