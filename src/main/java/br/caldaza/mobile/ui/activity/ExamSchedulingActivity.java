/*
 * Lists disciplines for online exam scheduling. Each onStart makes a new presenter, onResume
 * attaches it and loads courses, and onStop detaches it. Results return through showItems or
 * showError, and both hide the progress bar. Tapping an evaluation starts another activity with
 * request code 2, and a RESULT_OK from it finishes this one. A non-blank "successMsg" extra is
 * shown as a long toast when the activity is created.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.callback.DisciplineListView;
import br.caldaza.mobile.presenter.CourseListPresenter;
import br.caldaza.mobile.service.response.DisciplinaResponse;
import br.caldaza.mobile.ui.adapter.EvaluationAdapter;
import br.caldaza.mobile.ui.adapter.ExamListAdapter;
import br.caldaza.mobile.ui.fragment.NewErrorFragment;

import butterknife.BindView;

import java.util.List;

public class ExamSchedulingActivity extends BaseActivity implements DisciplineListView, EvaluationAdapter.EvaluationClickListener {

    @BindView(R.id.toolbar)  Toolbar toolbar;

    @BindView(R.id.list_evaluation) RecyclerView recyclerView;

    @BindView(R.id.progress) ProgressBar progressBar;

    CourseListPresenter presenter;

    /**
     * Written only in onCreate, and read there right away for the toast.
     */
    private String successMessage;

    /**
     * Adds, rather than replaces, an error fragment sliding up into exam_scheduling_list_holder.
     */
    @Override
    public void showError(String errorMessage) {
        progressBar.setVisibility(View.GONE);
        Fragment fragment = NewErrorFragment.newInstance(
            errorMessage,
            R.drawable.ic_erro_agendamento
        );

        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, 0)
            .add(R.id.exam_scheduling_list_holder, fragment)
            .commit();
    }

    /**
     * The view cache is sized to the item count, so every row can stay cached without rebinding;
     * 12 courses give a cache of 12. Each call installs a new layout manager and adapter.
     */
    @Override
    public void showItems(List<DisciplinaResponse> courses) {
        progressBar.setVisibility(View.GONE);
        ExamListAdapter adapter = new ExamListAdapter(this, courses);
        recyclerView.setItemViewCacheSize(courses.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Request code 2 is the one onActivityResult checks.
     */
    @Override
    public void onEvaluationClick(Intent intent) {
        startActivityForResult(intent, 2);
    }

    @Override
    protected String getScreenName() {
        return "Agendamento de Prova Online - Disciplinas";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_schedule;
    }

    /**
     * Only RESULT_OK for request code 2 acts. A cancel or any other code leaves the list open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The screen opened from this list finished successfully; close the list too.
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();

        // isNotBlank rejects null, empty and whitespace-only extras, so a blank message never
        // shows a toast.
        if (intent != null && org.apache.commons.lang3.StringUtils.isNotBlank(intent.getStringExtra("successMsg"))) {
            successMessage = intent.getStringExtra("successMsg");
            Toast.makeText(this, successMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onStart, so presenter is already set. The progress bar stays visible until
     * showItems or showError hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        presenter.attachView(this);
        presenter.loadCourses();
    }


    /**
     * A fresh presenter on every start, created before onResume attaches it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter = new CourseListPresenter(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter of this start lets go of the stopped screen; the next start makes another.
        presenter.detachView();
    }
}
