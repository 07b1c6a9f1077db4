/*
 * Shows two timetables, online courses and presential days, in one frame, and lets a toolbar
 * spinner switch between them. onCreate builds both views and starts the load; the presenter,
 * attached in onResume, answers through DayCallback with showDays, showCourses or showError. Each
 * data callback attaches its view, hidden, to container and sets its flag, and the callback that
 * finds both flags true builds the spinner. Analytics is handled here per view, not by
 * BaseActivity, because getScreenName returns null.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.DayCallback;
import br.caldaza.mobile.domain.model.DaySchedule;
import br.caldaza.mobile.presenter.TimesheetPresenter;
import br.caldaza.mobile.service.response.DisciplinaTurma;
import br.caldaza.mobile.ui.customView.OnlineTimesheetView;
import br.caldaza.mobile.ui.customView.TimesheetView;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public final class TimeSheetActivity extends BaseActivity implements DayCallback
{
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView (R.id.tabanim_tabs)
	TabLayout tabLayout;
	@BindView (R.id.spinner_nav)
	Spinner spinner;
	@BindView (R.id.progress)
	ProgressBar progressBar;
    @BindView (R.id.student_timesheet_container)
    FrameLayout container;

    TimesheetView presentialView;
    OnlineTimesheetView onlineView;

	TimesheetPresenter presenter;
    ActionBar actionBar;
    UserSession session;

	/**
	 * Set on the UI thread by the two callbacks; setupSpinner is called by whichever callback
	 * finds both true, whatever order the answers arrive in.
	 */
	boolean onlineLoaded = false;
    boolean presentialLoaded = false;

    @Override
    public void showError(String textError) {
        // Hides the tabs, progress bar and spinner and sets the plain screen title, then lays the
        // error fragment over the timetable container.
        tabLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        this.actionBar.setTitle(getString(R.string.activity_timesheet_tittle));
        this.spinner.setVisibility(View.INVISIBLE);
        Fragment erro = GenericErrorFragment.newInstance(textError, R.drawable.ic_erro_quadro_horario);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.student_timesheet_container, erro).commit();
    }

    @Override
    public void showDays(final List<DaySchedule> listTimeSheet) {
           // Presential data. For example, if showCourses came first, onlineLoaded is already
           // true, so this call builds the spinner; then, if any day has at least one subject,
           // position 1 is selected and the listener shows the presential view.
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   TimeSheetActivity.this.presentialLoaded = true;
                   TimeSheetActivity.this.presentialView.setListTimeSheet(listTimeSheet);
                   TimeSheetActivity.this.presentialView.setTabLayout(tabLayout);
                   TimeSheetActivity.this.presentialView.setVisibility(View.GONE);
                   TimeSheetActivity.this.presentialView.attachTo(container);

                   if(onlineLoaded && presentialLoaded)
                       setupSpinner();

                   // setSelection(1) is reached once for each day that has subjects; repeating it
                   // keeps the same position.
                   if (listTimeSheet != null) {
                       for (DaySchedule daySchedule : listTimeSheet) {
                           if (daySchedule.getSubjects() != null && daySchedule.getSubjects().size() > 0) {
                               TimeSheetActivity.this.spinner.setSelection(1);
                           }
                       }
                   }

                   if (listTimeSheet != null) {
                       for (DaySchedule daySchedule : listTimeSheet) {
                           if (daySchedule.getSubjects() != null && daySchedule.getSubjects().size() > 0) {
                               TimeSheetActivity.this.spinner.setSelection(1);
                           }
                       }
                   }
               }
           });
    }

    @Override
    public void showCourses(List<DisciplinaTurma> disciplinaTurmas) {
        final List<DisciplinaTurma> listCourses = disciplinaTurmas;
        // Online data, mirroring showDays: the view is attached hidden, and a non-empty course
        // list selects position 0, the online view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TimeSheetActivity.this.onlineLoaded = true;
                TimeSheetActivity.this.onlineView.setListTimeSheet(listCourses);
                TimeSheetActivity.this.onlineView.setTabLayout(tabLayout);
                TimeSheetActivity.this.onlineView.setVisibility(View.GONE);
                TimeSheetActivity.this.onlineView.attachTo(container);

                if(onlineLoaded && presentialLoaded)
                    setupSpinner();

                if (listCourses != null && listCourses.size() > 0) {
                    TimeSheetActivity.this.spinner.setSelection(0);
                }

                if (listCourses != null && listCourses.size() > 0) {
                    TimeSheetActivity.this.spinner.setSelection(0);
                }
            }
        });
    }

	@Override
	protected String getScreenName()
	{
		// Null makes BaseActivity skip its open and close tracking, since
		// StringUtils.isNotBlank(null) is false; this class tracks its two view names itself.
		return null;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_timesheet;
	}

    public void setupSpinner()
    {
        progressBar.setVisibility(View.GONE);

        // The positions matter: 0 is online and 1 is presential, matching onItemSelected and the
        // setSelection calls in the callbacks.
        final List<String> data = new ArrayList<>();
        data.add(0, getString(R.string.online_timesheet_screen_title));
        data.add(1, getString(R.string.presential_timesheet_screen_title));
        // The spinner in the toolbar takes the title's place.
        this.actionBar.setDisplayShowTitleEnabled(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_toolbar, data);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_toolbar);
        this.spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Any position other than 0 shows the presential view.
                if(pos == 0) {
                    showOnlineView();
                } else {
                    showPresentialView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void showOnlineView()
    {
        // Exactly one of the two views is visible after each switch, and each switch logs a
        // screen-open event.
        onlineView.setVisibility(View.VISIBLE);
        presentialView.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Quadro de horários - Online");
    }

    public void showPresentialView()
    {
        onlineView.setVisibility(View.GONE);
        presentialView.setVisibility(View.VISIBLE);
        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Quadro de horários - Presencial");
    }

    @Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

        //inject the toolbar
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        //put back button in toolbar
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        session = SessionPreferences.getInstance(this.getApplication());
		
		//hide the tabs
		tabLayout.setVisibility(View.GONE);
        // The progress bar stays shown until setupSpinner or showError hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Both views exist before loadTimesheet is called, and each is given the fragment manager.
        presentialView = new TimesheetView(this);
        presentialView.setFragmentManager(getSupportFragmentManager());
        
        onlineView = new OnlineTimesheetView(this);
        onlineView.setFragmentManager(getSupportFragmentManager());
		//inject the presenter
        presenter = new TimesheetPresenter(this.getApplicationContext());

        // Loading starts once, in onCreate; the view is attached later, in onResume, and detached
        // in onDestroy.
        presenter.loadTimesheet();
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onResume()
	{
		super.onResume();
		
		presenter.attachView(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();

        // Both names are closed on stop, whichever view was open, since the class does not record
        // which one is showing.
        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Quadro de horários - Online");
        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Quadro de horários - Presencial");
	}
}
