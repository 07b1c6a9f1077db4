/*
 * Shows the user's scheduled appointments and handles creating, rescheduling, reviewing,
 * cancelling and expanding an appointment. Four presenters are built in onCreate, attached to this
 * activity in onResume and detached in onPause. The list reloads on each resume. Row actions from
 * ScheduledServiceAdapter arrive through the ReviewActionListener methods. Those methods hand the
 * action to the matching presenter, and for cancel and detail they remember the row's
 * AppointmentDetailsListener so later detail results reach that row. Starting a new appointment is
 * a two-step check: verifyPendingEvaluation first, then checkOpenScheduled only when nothing is
 * pending.
 */
package br.caldaza.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.presenter.AppointmentDetailPresenter;
import br.caldaza.mobile.presenter.EvaluationPresenter;
import br.caldaza.mobile.presenter.AppointmentCancelPresenter;
import br.caldaza.mobile.presenter.ScheduledAppointmentsPresenter;
import br.caldaza.mobile.callback.AppointmentDetailsListener;
import br.caldaza.mobile.callback.ScheduledAppointmentsView;
import br.caldaza.mobile.callback.PendingEvaluationView;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.service.response.schedule.ValueItem;
import br.caldaza.mobile.ui.adapter.ScheduledServiceAdapter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

public final class ScheduledServiceActivity extends BaseActivity implements ScheduledAppointmentsView,
        PendingEvaluationView, ScheduledServiceAdapter.ReviewActionListener {

    /**
     * Runs loadAppointments on every onResume; its outcome arrives in showAppointments or
     * showAppointmentsError.
     */
    ScheduledAppointmentsPresenter scheduledServicePresenter;

    /**
     * Runs loadDetail for onDetailsToggle; answers are forwarded to the stored detailsListener.
     */
    AppointmentDetailPresenter detailPresenter;

    /**
     * Runs cancelAppointment only after the user picks yes in the onCancelAppointment dialog.
     */
    AppointmentCancelPresenter cancelPresenter;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Drives the checks made before a new appointment: verifyPendingEvaluation, then
     * checkOpenScheduled.
     */
    EvaluationPresenter pendingPresenter;

    @BindView(R.id.scheduled_service_list)
    RecyclerView listOfScheduledItem;

    @BindView(R.id.create_scheduled_service_fab)
    FloatingActionButton addNewFab;

    /**
     * Set only in onCancelAppointment and onDetailsToggle. Until one of those runs, showDetail and
     * showDetailError do nothing.
     */
    AppointmentDetailsListener detailsListener;

    UserSession session;

    @Override
    protected String getScreenName() {
        return "Atendimento Agendado - Consultar";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheduled_service;
    }

    /**
     * Opens NewScheduledActivity without finishing this screen, so going back returns here and
     * onResume reloads the list.
     */
    @Override
    public void onRefresh() {
        startActivity(new Intent(this, NewScheduledActivity.class));
    }

    /**
     * Reached when showEvaluationPending reports a pending evaluation; the new-appointment flow
     * stops at this dialog.
     */
    public void showPendingEvaluation() {
        new CustomAlertDialog.Builder(this).setMessage(getString(R.string.alert_msg_pending_evaluation))
                .setFirstButton(getString(R.string.alert_btn_txt_ok),null)
                .build().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The click is tracked and the pending-evaluation check starts only when connected. The
     * presenter's answer comes back through showEvaluationPending.
     */
    @OnClick(R.id.create_scheduled_service_fab)
    public void onClickFab() {
        // Offline, nothing is tracked and no check starts; checkConnection runs instead.
        if (isConnected()) {
            AnalyticsTracker.trackClick(getApplicationContext(), "Novo Atendimento Agendando", "Click no botão de criação", "Novo Atendimento Agendado");
            pendingPresenter.verifyPendingEvaluation();
        } else {
            checkConnection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Stays visible from creation until showAppointments or showAppointmentsError hides it.
        progressBar.setVisibility(View.VISIBLE);
        session = SessionPreferences.getInstance(getApplication());
        scheduledServicePresenter = new ScheduledAppointmentsPresenter(getApplicationContext());
        detailPresenter = new AppointmentDetailPresenter(getApplicationContext());
        cancelPresenter = new AppointmentCancelPresenter(getApplicationContext());
        // All four presenters use the application context rather than the activity.
        pendingPresenter = new EvaluationPresenter(getApplicationContext());

        // No-op listener
        addNewFab.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like back, but the call still falls through to super, whose result
        // is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the four attaches made in onResume, so each pause and resume pair leaves every
        // presenter attached exactly once.
        scheduledServicePresenter.detachView();
        pendingPresenter.detachView();
        detailPresenter.detachView();
        cancelPresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are attached before loadAppointments so its result has a view to reach. The list
        // reloads on every resume.
        scheduledServicePresenter.attachView(this);
        detailPresenter.attachView(this);
        cancelPresenter.attachView(this);
        pendingPresenter.attachView(this);

        scheduledServicePresenter.loadAppointments();
    }

    /**
     * Both OK and cancel recreate the activity, which runs onResume again and retries loadAppointments.
     */
    @Override
    public void showAppointmentsError(String message) {
        // The spinner is hidden before the dialog so it does not stay up behind it.
        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(this).setTitle(getString(R.string.alert_title_error))
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recreate();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        recreate();
                    }
                }).build().show();
    }

    @Override
    public void showDetail(ScheduledAppointment info) {
        if (detailsListener != null) {
            // The detail screen is tracked only when a row is waiting for the result.
            AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Atendimento Agendado - Detalhes");
            detailsListener.setService(info);
        }
    }

    @Override
    public void showMessage(String warningMessage) {

        // The dialog text always comes from alert_msg_excess_scheduled_open, whatever
        // warningMessage the caller passes.
        new CustomAlertDialog.Builder(this)
                .setTitle("Atenção")
                .setMessage(getString(R.string.alert_msg_excess_scheduled_open))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build().show();
    }

    @Override
    public void showDetailError(String title) {
        if (detailsListener != null) {
            // Without a waiting row the error is dropped.
            detailsListener.showError(title);
        }
    }

    @Override
    public void showCancellationError(String message) {
        progressBar.setVisibility(View.GONE);

        // The error is shown as a fragment sliding up over scheduled_service_container. Each call
        // adds another fragment rather than replacing one.
        Fragment errorFragment = GenericErrorFragment.newInstance(message, R.drawable.ic_erro_atendimento_agendado);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.scheduled_service_container, errorFragment)
                .commit();
    }

    @Override
    public void showAppointments(List<AppointmentBase> appointments) {
        progressBar.setVisibility(View.GONE);

        // A new adapter and layout manager are set on each load, so the previous list is fully
        // replaced.
        ScheduledServiceAdapter adapter = new ScheduledServiceAdapter(appointments);
        adapter.setListener(this);

        // The cache is sized to the item count, so every row's view is kept instead of rebound
        // when scrolled back; with 12 appointments, 12 views are cached.
        listOfScheduledItem.setItemViewCacheSize(appointments.size());
        listOfScheduledItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listOfScheduledItem.setAdapter(adapter);
    }

    @Override
    public void onReview(String numSeq, boolean isAvulso) {
        Intent review = new Intent(getApplicationContext(), ReviewStep1Activity.class);

        // The sequence number is trimmed before it is sent, for example " 123 " becomes "123".
        review.putExtra("numSeqAgenda", numSeq.trim());
        review.putExtra("isAvulso", isAvulso);

        startActivity(review);

        // This screen is finished, so leaving the review does not return to this list.
        finish();
    }

    @Override
    public void showCancellation(ValueItem cancellation) {
        progressBar.setVisibility(View.GONE);

        // Tracked only here, after the presenter reports success, not when the request was sent.
        AnalyticsTracker.trackClick(getApplicationContext(), "Atendimento Agendado", "Cancelar Agendamento", "Cancelar");

        // Closing the dialog either way recreates the activity, which reloads the list through
        // onResume.
        new CustomAlertDialog.Builder(this).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_alert_success))
                .setTitle(getString(R.string.alert_title_success))
                .setMessage(cancellation.getMessage())
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recreate();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        recreate();
                    }
                }).build().show();

    }

    @Override
    public void onCancelAppointment(final String num, final String justification, AppointmentDetailsListener callback) {
        // The tap is tracked before the user confirms, with the appointment number as the label.
        AnalyticsTracker.trackClick(getApplicationContext(), "Atendimento Agendado", "Click no Cancelar", num);

        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(getString(R.string.alert_msg_confirm_delete))
                .setFirstButton(getString(R.string.alert_btn_txt_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining also recreates the activity, resetting the screen and
                        // reloading the list.
                        AnalyticsTracker.trackClick(getApplicationContext(), "Atendimento Agendado", "Cancelar Agendamento", "Cancelar");
                        recreate();
                    }
                })

                .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Progress is shown until showCancellation or showCancellationError hides
                        // it; num and justification are the values captured when the dialog
                        // opened.
                        progressBar.setVisibility(View.VISIBLE);
                        cancelPresenter.cancelAppointment(num, justification);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        recreate();
                    }
                }).build().show();

        // Stored right after the dialog is shown. The buttons can only fire later on the main
        // thread, so the callback is already in place before any cancellation result.
        detailsListener = callback;
    }

    /**
     * Unlike onCancelAppointment, the toggle is sent at once without confirmation.
     */
    @Override
    public void onDetailsToggle(String num, boolean status, AppointmentDetailsListener callback) {
        detailPresenter.loadDetail(num, status);
        // Each toggle replaces detailsListener, so only the most recently toggled row receives
        // showDetail or showDetailError.
        detailsListener = callback;
    }

    @Override
    public void onReschedule(ScheduledAppointment documentSelected) {
        // A null appointment is ignored with no tracking or navigation.
        if (documentSelected != null) {
            AnalyticsTracker.trackClick(getApplicationContext(),
                    "Atendimento Agendado", "Click no Reagendar", "Reagendar");

            Intent rescheduledService = new Intent(this, NewScheduledActivity.class);
            // The whole appointment goes into the extra "successObject", which requires
            // ScheduledAppointment to be storable in an Intent.
            rescheduledService.putExtra("successObject", documentSelected);
            startActivity(rescheduledService);
        }
    }


    @Override
    public void showEvaluationPending(boolean isPending) {
        Log.d("app", "pending: " + isPending);
        if (isPending) {
            showPendingEvaluation();
        } else{
            // No pending evaluation moves the flow to the next check; this method does not handle
            // that check's result.
            pendingPresenter.checkOpenScheduled();
        }
    }
}
