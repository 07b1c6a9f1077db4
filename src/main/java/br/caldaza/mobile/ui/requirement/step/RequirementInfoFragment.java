/*
 * Second step of the ombudsman request flow, which shows the chosen type's name, instructions,
 * tips and observation. initViews reads the type id from the tab bundle. onResume asks the host
 * NewOmbudsmanActivity to load that type's header, and showRequirement then receives the
 * RequestInfo. Without permission it shows an alert that leads back; otherwise it formats and
 * shows the texts. confirmStep passes the same type id on to the next step under the same bundle
 * key.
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
import br.caldaza.mobile.ui.activity.NewOmbudsmanActivity;
import br.caldaza.mobile.service.response.requirement.RequestInfo;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.util.AppUtils;

/**
 * Requirement details step
 */
public class RequirementInfoFragment extends SchedulingStepFragment{

    /**
     * Carried unchanged from the previous step's bundle to the next one.
     */
    private int selectedTypeId;

    private TextView titleView;
    private TextView instructionsView;
    private TextView attentionView;
    private TextView hintsView;

    private ProgressBar progressBar;
    private CardView container;

    public static SchedulingStepFragment newInstance(Context context){
        RequirementInfoFragment stepFragment = new RequirementInfoFragment();
        stepFragment.setContext(context.getApplicationContext());
        return stepFragment;
    }

    /**
     * Both OK and cancelling call onBackPressed, taking the user out of this step.
     */
    private void showAlert(String message){
        new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(message.trim())
                .setFirstButton(getString(R.string.alert_btn_txt_ok),
                        new View.OnClickListener() {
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
                .build().show();
    }

    @Override
    public int getLayoutId() { return R.layout.fragment_new_requirement_second_step; }

    /**
     * Every path hides the progress bar at the end; the details card is made visible only when
     * permission is granted.
     */
    public void showRequirement(RequestInfo requestInfo) {

        if (!requestInfo.hasPermission()) {
            showAlert(requestInfo.getPermissionMessage());
        } else {

            String hintsStr = requestInfo.getInstructions();
            String showStr = requestInfo.getTips();
            String warnStr = requestInfo.getObservation();

            titleView.setText(requestInfo.getRequestName());
            // Lower-cased and then capitalised: "PREENCHA O FORMULÁRIO" becomes "Preencha o
            // formulário".
            instructionsView.setText(org.apache.commons.lang3.StringUtils.capitalize(hintsStr.toLowerCase()));

            if (!TextUtils.isEmpty(showStr)) {

                // Text before the first colon becomes the tips title and the next part becomes the
                // body. "Prazo: dez dias" gives slugify("Prazo") + ":" and "Dez dias"; anything
                // after a second colon is dropped. "Prazo:" splits into one part, since trailing
                // empty parts are removed.
                String[] hintSplit = showStr.split(":");

                if(hintSplit.length == 1){
                    // substring(0, 1) is safe because the isEmpty check has already ruled out an
                    // empty string.
                    hintsView.setText(showStr.substring(0, 1).toUpperCase() + showStr.substring(1).toLowerCase());
                    findView(R.id.hints_text_title, TextView.class).setVisibility(View.GONE);
                } else {
                    findView(R.id.hints_text_title, TextView.class).setText(AppUtils.slugify(hintSplit[0]) + ":");
                    showStr = hintSplit[1].trim().toLowerCase();
                    hintsView.setText(org.apache.commons.lang3.StringUtils.capitalize(showStr));
                }
            } else {
                findView(R.id.hint_container, LinearLayout.class).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(warnStr)) {
                // Trimmed before capitalising, so leading spaces don't take the upper-case letter;
                // a blank observation stays empty.
                warnStr = warnStr.trim().toLowerCase();
                attentionView.setText(org.apache.commons.lang3.StringUtils.capitalize(warnStr));
            } else {
                findView(R.id.attention_container, LinearLayout.class).setVisibility(View.GONE);
            }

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

        // Read without a null check, so getTabBundle must return a bundle here.
        Bundle mainArgs = getTabBundle();

        // Checks if the fragment has parameters
        if(!mainArgs.isEmpty()) {

            // Get the selected category type
            this.selectedTypeId = mainArgs.getInt("typeSelectedKey");
        }

        // The step button reads "Próximo" and is enabled at once, so the user can go on before the
        // details load.
        setButtonText("Próximo");

        setButtonEnabled(true);

    }

    /**
     * Any load error takes the user back, whether they press OK or cancel.
     */
    public void showError(String errorMessage){

        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(getActivity())
                .setMessage(errorMessage)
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
                .build().show();
    }

    @Override
    public String getStepId() {
        return "2";
    }

    /**
     * A new bundle holding only the type id replaces the tab bundle for the next step.
     */
    @Override
    public void confirmStep() {

        Bundle bundle = new Bundle();
        bundle.putInt("typeSelectedKey", selectedTypeId);

        setTabBundle(bundle);

    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so showRequirement may run again each time the step comes back
        // into view.
        super.onResume();
        ((NewOmbudsmanActivity)getActivity()).loadHeader(selectedTypeId);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenOpen(getStepContext(), "Criação de Ouvidoria - Passo 2");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackScreenClose(getStepContext(), "Criação de Ouvidoria - Passo 2");
    }

}
