/*
 * Shows exam dates in two tabs, in-person and online. onCreate sets up the toolbar and builds the
 * presenter once. Every onResume shows the progress bar, attaches the presenter, builds a fresh
 * pager and asks for both lists. The results come back through the ExamDatesView callbacks, which
 * pass them to the adapter's two RecyclerViews. The adapter keeps each page's RecyclerView when
 * that page is instantiated, so a bind call needs its page to exist before data arrives. Tab
 * selection is sent to AnalyticsTracker as open and close events for two screen names, and onPause
 * detaches the presenter.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.ExamDatesView;
import br.caldaza.mobile.presenter.ExamDatesPresenter;
import br.caldaza.mobile.service.response.exam.CampusDisciplines;
import br.caldaza.mobile.service.response.exam.DisciplineExams;
import br.caldaza.mobile.service.response.exam.DisciplineSchedule;
import br.caldaza.mobile.service.response.exam.ExamsOverview;
import br.caldaza.mobile.ui.adapter.ExamDisciplineAdapter;
import br.caldaza.mobile.ui.adapter.OnlineExamListAdapter;
import br.caldaza.mobile.ui.fragment.NewErrorFragment;

import butterknife.BindView;

import java.util.List;

public class ExamDatesActivity extends BaseActivity implements ExamDatesView {

    private static final String TAG = ExamDatesActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.tabanim_tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Replaced on each resume by setupViewPager, so every callback binds into the adapter of the
     * latest resume.
     */
    private ExamDatesPagerAdapter pagerAdapter;

    private ExamDatesPresenter presenter;

    UserSession session;

    /**
     * Runs on every onResume, so each resume builds a new adapter. Whatever was bound to the
     * previous one does not carry over, nor do the page listeners of the previous resume.
     */
    private void setupViewPager() {
        viewPager.clearOnPageChangeListeners();
        pagerAdapter = new ExamDatesPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's getCount and getPageTitle, which gives two tabs,
        // "Presencial" then "Online".
        tabLayout.setupWithViewPager(viewPager);
        trackPageSelection();
    }

    /**
     * Only onPageSelected acts. Position 0 opens the in-person screen name and closes the online
     * one, and position 1 does the reverse. Any other position does nothing, though the adapter
     * always reports exactly two pages.
     */
    private void trackPageSelection() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch(position) {
                    case 0:
                        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Data de Provas - Presencial");
                        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Data de Provas - Online");
                        break;
                    case 1:
                        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Data de Provas - Online");
                        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Data de Provas - Presencial");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Passes the overview's disciplines, title and subtitle to the in-person page. The progress
     * bar is hidden even when the list is empty and the adapter keeps its old contents.
     */
    @Override
    public void showOverview(ExamsOverview examsOverview) {
        List<DisciplineSchedule> dates = examsOverview.getDisciplines();
        String title = examsOverview.getTitle();
        String subtitle = examsOverview.getSubtitle();
        pagerAdapter.bindPresencialDates(title, subtitle, dates);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Uses add rather than replace, so each call puts another error fragment into
     * online_exam_date_holder, sliding up, on top of any added earlier.
     */
    @Override
    public void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        Fragment fragment = NewErrorFragment.newInstance(
            errorMessage,
            R.drawable.ic_calendar_error
        );

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.online_exam_date_holder, fragment)
                .commit();
    }

    /**
     * Only the first campus entry is shown. For a list of campuses [A, B], only A's name and
     * disciplines reach the online page. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void showCampusDisciplines(List<CampusDisciplines> examsOverview) {
        CampusDisciplines campusDisciplineExams = examsOverview.get(0);
        String campus = campusDisciplineExams.getCampus();
        List<DisciplineExams> disciplineExamses = campusDisciplineExams.getDisciplines();
        pagerAdapter.bindOnlineDates(campus, disciplineExamses);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Same as showError, except the fragment goes into exam_date_holder.
     */
    @Override
    public void showDetailError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        Fragment fragment = NewErrorFragment.newInstance(
                errorMessage,
                R.drawable.ic_calendar_error
        );

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0)
                .add(R.id.exam_date_holder, fragment)
                .commit();
    }

    /**
     * This is the same name onPageSelected reports for position 0, the tab shown first.
     */
    @Override
    protected String getScreenName() {
        return "Data de Provas - Presencial";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_dates;
    }

    /**
     * toolbar and tabLayout are used right after super.onCreate, so their views must already be
     * bound by then. The presenter made here lives for the whole activity and is attached and
     * detached on every resume and pause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        session = SessionPreferences.getInstance(getApplication());
        tabLayout.setVisibility(View.VISIBLE);
        presenter = new ExamDatesPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pairs with attachView in onResume and runs before super.onPause.
     */
    @Override
    protected void onPause() {
        presenter.detachView();
        super.onPause();
    }

    /**
     * The order matters. The new adapter is in place before both loads start, so their callbacks
     * bind to this resume's recyclers. Both the success and error callbacks hide the progress bar,
     * so whichever result arrives first hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        presenter.attachView(this);
        setupViewPager();
        presenter.loadPresentialExamDates();
        presenter.loadOnlineExamDates();
    }

    @Override
    protected void onStop() {
        // Reports only the online screen as closed, whichever tab was showing.
        super.onStop();
        AnalyticsTracker.trackScreenClose(getApplicationContext(), "Data de Provas - Online");
    }

    /**
     * Two fixed pages, with position 0 in-person and any other position online. Each page's view
     * is also its key object.
     */
    static class ExamDatesPagerAdapter extends PagerAdapter {

        /**
         * Set by createPage, position 0 for the in-person recycler and any other position for the
         * online one, and replaced each time that page is created again.
         */
        private RecyclerView presencialRecycler;
        private RecyclerView onlineRecycler;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return this.createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * An empty list leaves the recycler's current adapter in place. A non-empty list, say 3
         * schedules, gets a new three-item ExamDisciplineAdapter carrying the title as law message
         * and the subtitle as discipline.
         */
        public void bindPresencialDates(String title, String subtitle, List<DisciplineSchedule> scheduleList) {
            int size = scheduleList.size();
            if(size > 0) {
                final ExamDisciplineAdapter adapter = new ExamDisciplineAdapter(scheduleList);
                adapter.setLawMessage(title);
                adapter.setDiscipline(subtitle);
                presencialRecycler.setAdapter(adapter);
            }
        }

        /**
         * Unlike the in-person page, this always installs a new adapter, even for an empty list.
         */
        public void bindOnlineDates(String campus, List<DisciplineExams> disciplineExams) {
            OnlineExamListAdapter adapter = new OnlineExamListAdapter(campus, disciplineExams);
            onlineRecycler.setAdapter(adapter);
        }

        /**
         * Identity check, because createPage returns the added view itself as the page's key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Inflates both layouts on every call but adds only the one for this position to the
         * container. Each call makes its own LinearLayoutManager, because a layout manager can
         * serve only one RecyclerView.
         */
        public View createPage(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View presencialView = inflater.inflate(R.layout.content_exam_dates, container, false);
            View onlineView = inflater.inflate(R.layout.content_online_exam_dates, container, false);
            LinearLayoutManager lm = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
            View returnView = presencialView;
            switch (position) {
                case 0:
                    container.addView(presencialView);
                    presencialRecycler = (RecyclerView) presencialView.findViewById(R.id.list);
                    presencialRecycler.setLayoutManager(lm);
                    break;
                default:
                    container.addView(onlineView);
                    onlineRecycler = (RecyclerView) onlineView.findViewById(R.id.list);
                    onlineRecycler.setLayoutManager(lm);
                    returnView = onlineView;
                    break;
            }
            return returnView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives "Presencial", and every other position gives "Online".
            return position == 0 ? "Presencial" : "Online";
        }
    }
}
