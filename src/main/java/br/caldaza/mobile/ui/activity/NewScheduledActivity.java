/*
 * Runs a three-step scheduling flow in a TabStepsCustomView, with all steps sharing the activity's
 * next button. onCreate builds the fragments and registers them in order. When the intent carries
 * a ScheduledAppointment under "successObject", it fills the first step from that appointment and
 * jumps straight to the second. Next releases the current step and advances, while back and the
 * toolbar's up arrow step back before leaving the screen.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import br.caldaza.mobile.R;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.ui.fragment.FirstStepFragment;
import br.caldaza.mobile.ui.fragment.SchedulingStepFragment;
import br.caldaza.mobile.ui.fragment.SecondStepFragment;
import br.caldaza.mobile.ui.fragment.ThirdStepFragment;
import br.caldaza.mobile.ui.customView.TabStepsCustomView;

import butterknife.BindView;
import butterknife.OnClick;

public final class NewScheduledActivity extends BaseActivity {

    @BindView(R.id.tab_steps)
    TabStepsCustomView tabSteps;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_next_step)
    Button nextButton;

    /**
     * Intent extras, read once in onCreate; null when the intent carries none.
     */
    Bundle extras;
    /**
     * Set only when the intent brings an appointment; its presence switches onCreate into the
     * prefilled path.
     */
    ScheduledAppointment scheduledRequest;

    FirstStepFragment dateStep;
    SecondStepFragment timeStep;
    ThirdStepFragment summaryStep;

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_scheduler;
    }

    @Override
    public void onBackPressed() {
        if (tabSteps.hasPrevious()) {
            tabSteps.showPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_next_step)
    void onClickNextButton() {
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
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        extras = getIntent().getExtras();

        dateStep = (FirstStepFragment) FirstStepFragment.newInstance(this);
        dateStep.setNextButton(nextButton);

        timeStep = (SecondStepFragment) SecondStepFragment.newInstance(this);
        timeStep.setNextButton(nextButton);

        summaryStep = (ThirdStepFragment) ThirdStepFragment.newInstance(this);
        summaryStep.setNextButton(nextButton);
        // The summary step's action goes back one step, or runs the default back handling from the
        // first step, and then finishes the activity.
        summaryStep.setAction(new SchedulingStepFragment.Action() {
            @Override
            public void run() {
                onBackPressed();
                finish();
            }
        });

        if (extras != null) {
            // An absent key gives null and keeps the normal path; a value of another type under
            // this key makes the cast throw.
            scheduledRequest = (ScheduledAppointment) extras.getSerializable("successObject");
        }

        // The addStep order is the order that showNext and showPrevious walk through.
        tabSteps.setBaseFragmentManager(getSupportFragmentManager())
                .addStep(dateStep)
                .addStep(timeStep)
                .addStep(summaryStep)
                .setContainerId(R.id.content_new_scheduler_steps);

        // Rescheduling: prefill the first step from the existing appointment and move on
        if (scheduledRequest != null) {
            Log.d("debug", "reagendamento");
            // The first step is filled before advancing. getSeqNumber must not return null,
            // because it is trimmed here.
            dateStep.fillSelection(scheduledRequest.getCategoryCode(), scheduledRequest.getCategory(), scheduledRequest.getTypeCode(), scheduledRequest.getTypeName(), scheduledRequest.getReasonCode(), scheduledRequest.getReasonName(), scheduledRequest.getSeqNumber().trim());
            // Runs only after the steps are registered, since showNext moves through the list
            // built just above.
            tabSteps.showNext();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
