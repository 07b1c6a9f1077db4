/*
 * Final wizard step. It shows a summary of the choices stored in the shared tab Bundle plus the
 * session's campus name, and collects an observation text. Next is relabelled and enabled only
 * while the observation is not empty. confirmStep builds an AppointmentRequest from the saved keys
 * and sends it through ServiceRequestPresenter. Both the success dialog and the error dialog end
 * by running the host's Action.
 */
package br.caldaza.mobile.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.presenter.ServiceRequestPresenter;
import br.caldaza.mobile.callback.MessageCallback;
import br.caldaza.mobile.service.request.AppointmentRequest;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.util.AppUtils;

public class ThirdStepFragment extends SchedulingStepFragment implements MessageCallback {

    private TextView categoryText, typeText, causeText, schoolText, dateTimeText;
    private EditText observations;
    private ProgressBar progressBar;
    private String sequenceNumber;
    /**
     * These are filled from the tab Bundle at the end of onViewCreated, before confirmStep can use
     * them.
     */
    private int typeKey, causeKey, gradeNumber;
    private UserSession session = SessionPreferences.getInstance(getStepContext());
    private ServiceRequestPresenter presenter;

    public static SchedulingStepFragment newInstance(Context context) {
        SchedulingStepFragment fragment = new ThirdStepFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_scheduled_third_step;
    }

    @Override
    public void initViews() {
        categoryText = findView(R.id.category, TextView.class);
        typeText = findView(R.id.type, TextView.class);
        causeText = findView(R.id.cause, TextView.class);
        schoolText = findView(R.id.school, TextView.class);
        dateTimeText = findView(R.id.date_and_hour, TextView.class);
        observations = findView(R.id.observations, EditText.class);
        progressBar = findView(R.id.progress, ProgressBar.class);

        presenter = new ServiceRequestPresenter(getContext());
    }

    @Override
    public void showSuccess(String message) {
        progressBar.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenOpen(getStepContext(),"Criação de Atendimento Agendado - Confirmação");
        AnalyticsTracker.trackClick(getStepContext(), "Novo Atendimento Agendando", "Confirmação de Atendimento Agendado", "Criado com sucesso");
        // The progress bar is hidden first; the dialog's OK button then runs the host's Action.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(getContext())
                .setIcon(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_alert_success))
                .setTitle(getString(R.string.alert_new_scheduled_title_txt))
                .setMessage(message)
                .setFirstButton(getContext().getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runAction();
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void showError(String message) {
        // Both pressing OK and cancelling the dialog run the Action, so the host reacts the same
        // way however the dialog is closed.
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(getContext())
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runAction();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        runAction();
                    }
                })
                .build();

        dialog.show();
    }

    @Override
    public String getStepId() {
        return "3";
    }

    @Override
    public void confirmStep() {
        progressBar.setVisibility(View.VISIBLE);
        // An empty sequence number selects the constructor without one; any other value is passed
        // as the first argument. For example, "" gives new AppointmentRequest(cause, type, grade,
        // text).
        AppointmentRequest appointmentRequest = sequenceNumber.equals("") ? new AppointmentRequest(causeKey, typeKey, gradeNumber, observations.getText().toString()) :
                new AppointmentRequest(sequenceNumber, causeKey, typeKey, gradeNumber, observations.getText().toString());

        presenter.sendRequest(appointmentRequest);

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded on resume; this step sends a request only when confirmStep runs.
        presenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenOpen(getStepContext(),"Criação de Atendimento Agendado - Passo 3");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackScreenClose(getStepContext(),"Criação de Atendimento Agendado - Passo 3");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryText.setText(AppUtils.slugify(getTabBundle().getString("categorySelected")));
        typeText.setText(AppUtils.slugify(getTabBundle().getString("typeSelected")));
        causeText.setText(AppUtils.slugify(getTabBundle().getString("causeSelected")));
        schoolText.setText(AppUtils.slugify(session.getCampusName()));
        // The hour comes before the date: "09:00" and "12 - A de X" give "09:00 - 12 - A de X".
        dateTimeText.setText(getTabBundle().getString("hourSelected").concat(" - ").concat(getTabBundle().getString("dateSelected")));

        setButtonEnabled(false);
        setButtonText("Concluir");
        observations.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion gives 0 and
                // disables the button even if text remains. afterTextChanged runs next and decides
                // again from the full text.
                if (count > 0) {
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isNotEmpty is true for any non-empty text, including whitespace only, so a
                // single space enables Next.
                if ((org.apache.commons.lang3.StringUtils.isNotEmpty(observations.getText()))) {
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }
        });

        // getInt returns 0 for any key that the earlier steps did not write.
        if(!getTabBundle().isEmpty()){
            typeKey = getTabBundle().getInt("typeSelectedKey");
            causeKey = getTabBundle().getInt("causeSelectedKey");
            gradeNumber = getTabBundle().getInt("numGrade");
            // FirstStepFragment.confirmStep writes this value, and it is empty unless
            // fillSelection supplied one.
            sequenceNumber = getTabBundle().getString("numSeqAgenda");

        }
    }
}
