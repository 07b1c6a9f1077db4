/*
 * Runs the second wizard step, which shows instructions, tips and observations for the type chosen
 * in step one. initViews reads the type id from the tab bundle, onResume asks
 * NewRequirementActivity to load the header for it, and the activity answers through bindResponse.
 * Without permission, bindResponse shows the permission message and navigates back; otherwise it
 * fills the texts and reveals the card. confirmStep passes the same type id on under
 * typeSelectedKey.
 */
package br.caldaza.mobile.ui.requirement.step;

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
import br.caldaza.mobile.ui.activity.NewRequirementActivity;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.util.AppUtils;
import org.apache.commons.lang3.StringUtils;

public class DetailsStepFragment extends SchedulingStepFragment {

    private TextView titleView;
    private TextView instructionsView;
    private TextView attentionView;
    private TextView hintsView;
    private ProgressBar progressBar;
    private CardView container;
    /**
     * Copied from the incoming bundle in initViews and passed on unchanged by confirmStep. It
     * stays 0 when the bundle is empty.
     */
    private int selectedTypeId;

    public static SchedulingStepFragment newInstance(Context context) {
        DetailsStepFragment fragment = new DetailsStepFragment();
        fragment.setContext(context.getApplicationContext());
        return fragment;
    }

    /**
     * Shows the trimmed message as an attention alert. OK and cancelling both navigate back.
     */
    private void showAlert(String message) {

        new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(message.trim())
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                })
                .build().show();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_new_requirement_second_step;
    }

    public void bindResponse(RequestInfo response) {
        // When permission is denied the card stays hidden. The progress bar is hidden in both
        // branches.
        if (!response.hasPermission()) {
            showAlert(response.getPermissionMessage());
        } else {
            String instructions = response.getInstructions();
            String hint = response.getTips();
            String attention = response.getObservation();

            titleView.setText(response.getRequestName());
            // Instructions are lower-cased before being passed to StringUtils.capitalize. A null value here throws.
            instructionsView.setText(StringUtils.capitalize(instructions.toLowerCase()));

            if (!TextUtils.isEmpty(hint)) {
                // Hints may come as "title: text"
                String[] hintsTuple = hint.split(":");

                if (hintsTuple.length == 1) {
                    // A hint with no colon gets an upper-case first letter and a lower-case rest,
                    // so "TRAGA O RG" becomes "Traga o rg". The separate title is hidden.
                    hint = hint.substring(0, 1).toUpperCase() + hint.substring(1).toLowerCase();
                    hintsView.setText(hint);
                    findView(R.id.hints_text_title, TextView.class).setVisibility(View.GONE);
                } else {
                    findView(R.id.hints_text_title, TextView.class).setText(AppUtils.slugify(hintsTuple[0]) + ":");

                    String hintText = hintsTuple[1].trim().toLowerCase();

                    hintText = StringUtils.capitalize(hintText);
                    hintsView.setText(hintText);
                }
            } else {
                findView(R.id.hint_container, LinearLayout.class).setVisibility(View.GONE);
            }

            // Trimmed, lower-cased and capitalized like the instructions. An empty value hides
            // both the section and its separator line.
            if (!TextUtils.isEmpty(attention)) {
                attention = attention.trim().toLowerCase();
                attention = StringUtils.capitalize(attention);
                attentionView.setText(attention);
            } else {
                findView(R.id.attention_container, LinearLayout.class).setVisibility(View.GONE);
                findView(R.id.attention_line_separator, LinearLayout.class).setVisibility(View.GONE);
            }
            // The card appears only after the texts above are set.
            container.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        progressBar = findView(R.id.progress, ProgressBar.class);
        attentionView = findView(R.id.attention_text, TextView.class);
        instructionsView = findView(R.id.instructions, TextView.class);
        hintsView = findView(R.id.hints_text, TextView.class);
        titleView = findView(R.id.title, TextView.class);
        container = findView(R.id.container, CardView.class);

        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = getTabBundle();

        // Requires getTabBundle to return a bundle, since it is used here without a null check.
        if (!bundle.isEmpty()) {
            selectedTypeId = bundle.getInt("typeSelectedKey");
        }

        // This step sets its own button label. The button is usable at once because the step takes
        // no input.
        setButtonText("Próximo");
        setButtonEnabled(true);
    }

    /**
     * After the dialog, OK or cancel sends the user back a step, the same as the permission alert.
     */
    public void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);

        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                })
                .build().show();
    }

    @Override
    public String getStepId() {
        return "2";
    }

    @Override
    public void confirmStep() {
        Bundle args = new Bundle();
        args.putInt("typeSelectedKey", selectedTypeId);
        setTabBundle(args);
    }

    /**
     * The header is requested on each resume, so returning to this step reloads it for
     * selectedTypeId.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NewRequirementActivity) getActivity()).loadHeader(selectedTypeId);
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Requerimento - Passo 2");
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Requerimento - Passo 2");
    }
}
