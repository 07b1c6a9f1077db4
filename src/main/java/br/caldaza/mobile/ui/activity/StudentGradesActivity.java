/*
 * Shows a list of course grades with the same lifecycle as the frequency screen:
 * BaseActivity.onCreate sets the layout and binds the views first, the presenter is attached on
 * create and on each resume and detached on pause, and loadGrades runs on every resume. Results
 * come back through CoursesCallback: showCourses fills the list on the UI thread, and showError
 * lays an error fragment over student_grades_view. The up arrow and the back key both end in
 * onBackPressed.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.CoursesCallback;
import br.caldaza.mobile.domain.model.CourseGrades;
import br.caldaza.mobile.presenter.GradesPresenter;
import br.caldaza.mobile.ui.adapter.GradeAdapter;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

import java.util.List;

public final class StudentGradesActivity extends BaseActivity implements CoursesCallback
{
	
	@BindView (R.id.list_student_grades)
	RecyclerView listOfStudentGrades;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progressBar;
	GradesPresenter presenter;

    UserSession session;
	
	@Override
	protected String getScreenName()
	{
		return "Notas de provas";
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_student_grades;
	}

    /**
     * Only forwards to AppCompatActivity, so the up arrow and the back key behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

        //inject the toolbar
        setSupportActionBar(toolbar);

        session = SessionPreferences.getInstance(this.getApplication());

        //put back button in toolbar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar.setVisibility(View.VISIBLE);
		presenter = new GradesPresenter(this.getApplicationContext());
		presenter.attachView(this);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
	protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        // Every resume reloads the grades; a successful answer sets a fresh adapter.
        presenter.loadGrades();
    }

    @Override
    public void showCourses(final List<CourseGrades> coursesGrades) {
            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise, so showCourses may be called from a background thread; the views are
            // touched only inside the block.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //apply adapter and layout manager
                    final GradeAdapter gradeAdapter = new GradeAdapter(coursesGrades);

                    listOfStudentGrades.setLayoutManager(
                            new LinearLayoutManager(
                            StudentGradesActivity.this,
                            LinearLayoutManager.VERTICAL,
                            false)
                    );

                    listOfStudentGrades.setAdapter(gradeAdapter);
                    StudentGradesActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
    }

    @Override
    public void showError(String textError) {
        progressBar.setVisibility(View.GONE);
        Fragment erro = GenericErrorFragment.newInstance(textError, R.drawable.ic_erro_notas);
        // Uses add, not replace: each call puts one more error fragment in student_grades_view,
        // and no code in this class removes it.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).add(R.id.student_grades_view, erro).commit();
    }
}
