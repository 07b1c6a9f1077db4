/*
 * Shows the student's school record: an animated arc and number for the overall CR value, and one
 * tab per period, each listing that period's disciplines. The presenter is created in onStart,
 * attached and asked to load in onResume, and detached in onDestroy. Because onStart always
 * precedes onResume, the presenter exists by the time onResume uses it. The result arrives in
 * showRecord, which fills the pager, tabs and chart, or in showError, which overlays an error
 * fragment. Until then only the progress bar shows.
 */
package br.caldaza.mobile.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.callback.SchoolRecordView;
import br.caldaza.mobile.presenter.SchoolRecordPresenter;
import br.caldaza.mobile.service.response.HistoricoPeriodoResponse;
import br.caldaza.mobile.service.response.HistoricoResponse;
import br.caldaza.mobile.ui.adapter.SchoolRecordAdapter;
import br.caldaza.mobile.ui.dialog.PriceAnimator;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.util.List;

public class SchoolRecordActivity extends BaseActivity implements SchoolRecordView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.graph_cr)
    FrameLayout graphCR;

    @BindView(R.id.tab_period)
    TabLayout tabPeriod;

    @BindView(R.id.dynamic_arc_view_cr)
    DecoView decoView;

    @BindView(R.id.cr_value)
    TextView crValue;

    private SchoolRecordPresenter presenter;

    @Override
    protected String getScreenName() {
        return "Histórico Escolar";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The chart and tabs stay hidden until showRecord reveals them; showError leaves them
        // hidden.
        progressBar.setVisibility(View.VISIBLE);
        graphCR.setVisibility(View.GONE);
        tabPeriod.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter is attached before loadSchoolRecord so the result can reach showRecord or
        // showError. Data reloads on every resume.
        presenter.attachView(this);
        presenter.loadSchoolRecord();
    }

    @Override
    public void showRecord(HistoricoResponse historico) {

        // getDescription is passed as the student name shown on every page.
        PeriodsPagerAdapter periodsPagerAdapter = new PeriodsPagerAdapter(historico.getHistorico(),
                historico.getDescription());
        viewPager.setAdapter(periodsPagerAdapter);
        // setupWithViewPager creates one tab per page, titled by getPageTitle.
        tabPeriod.setupWithViewPager(viewPager);

        progressBar.setVisibility(View.GONE);
        graphCR.setVisibility(View.VISIBLE);
        tabPeriod.setVisibility(View.VISIBLE);

        // Counts crValue up from "0,0" to getNumeroCrGeral over 1000 ms.
        PriceAnimator.animatePrice("0,0", historico.getNumeroCrGeral(), 1000L, crValue);

        // Both arcs use a 0 to 100 scale, so getCr is drawn as a share of 100; for example, 75
        // fills three quarters of the arc.
        final float maxValue = 100f;
        SeriesItem arcWhite = new SeriesItem.Builder(Color.argb(255, 255, 255, 255))
                .setRange(0f, maxValue, maxValue)
                .setInitialVisibility(true)
                .build();

        // A white arc spanning the full range serves as the visible background track.
        decoView.addSeries(arcWhite);

        // The coloured arc starts at 0 so it can grow toward the record's value.
        SeriesItem seriesItem = new SeriesItem.Builder(Color.argb(255, 120, 207, 198))
                .setRange(0f, maxValue, 0.0F)
                .build();

        int series2Index = decoView.addSeries(seriesItem);
        decoView.addEvent(new com.hookedonplay.decoviewlib.events.DecoEvent.Builder(maxValue).setDelay(0L).build());
        // After 500 ms, the coloured series at series2Index moves to getCr over 1000 ms.
        decoView.addEvent(new com.hookedonplay.decoviewlib.events.DecoEvent.Builder(historico.getCr())
                .setIndex(series2Index)
                .setDelay(500L)
                .setDuration(1000L)
                .build()
        );
    }

    @Override
    public void showError(String message) {

        progressBar.setVisibility(View.GONE);

        Log.d("HISTORICO ESCOLAR", "MENSAGEM ERROR: " + message);
        // The error replaces nothing; it is added over error_container with a slide-up animation.
        Fragment errorFragment = GenericErrorFragment.newInstance(message, R.drawable.ic_erro_historico_escolar);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.error_container, errorFragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenter = new SchoolRecordPresenter(getApplicationContext());
        collapsingToolbarLayout.setTitle(getString(R.string.title_activity_school_record));
    }

    /**
     * Builds one page per period. Each page inflates its own RecyclerView backed by a
     * SchoolRecordAdapter for that period.
     */
    static class PeriodsPagerAdapter extends PagerAdapter {

        private List<HistoricoPeriodoResponse> periods;
        private String studentName;

        public PeriodsPagerAdapter(List<HistoricoPeriodoResponse> periods, String studentName) {
            this.periods = periods;
            this.studentName = studentName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.content_school_record, container, false);
            // The inflated root is both added to the container and returned as the page key, which
            // is why isViewFromObject compares by identity.
            container.addView(root);

            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(),LinearLayoutManager.VERTICAL, false));
            // Each page receives its period's CR number, getNomeFantasia and disciplines, plus the
            // name shared by all pages.
            recyclerView.setAdapter(new SchoolRecordAdapter(
                    periods.get(position).getPeriodo().getNumeroCrPeriodo(),
                    periods.get(position).getPeriodo().getNomeFantasia(),
                    periods.get(position).getDisciplinas(),
                    studentName));

            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // An empty periods list gives no pages and therefore no tabs.
            return periods.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return periods.get(position).getPeriodo().getNomeFantasia();
        }
    }
}
