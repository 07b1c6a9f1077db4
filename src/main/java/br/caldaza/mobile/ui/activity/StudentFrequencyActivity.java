/*
 * Shows a list of frequency items. The presenter, attached while the screen is resumed, loads on
 * each onResume and answers through StudentFrequencyView with either showFrequencies or showError.
 * BaseActivity.onCreate has already set the layout, bound the views and logged the screen name
 * before this class uses toolbar and progressBar, so super must come first. The progress bar is
 * shown in onCreate and hidden by whichever answer arrives.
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
import br.caldaza.mobile.callback.StudentFrequencyView;
import br.caldaza.mobile.presenter.FrequencyPresenter;
import br.caldaza.mobile.service.response.FrequencyItem;
import br.caldaza.mobile.ui.adapter.FrequencyAdapter;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

import java.util.List;

public final class StudentFrequencyActivity extends BaseActivity implements StudentFrequencyView {
	
	@BindView (R.id.list_student_frequency)
	RecyclerView listStudentFrequency;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
    @BindView(R.id.progress)
	ProgressBar progressBar;
    
	/**
	 * Created in onCreate, attached in onCreate and again in each onResume, and detached in
	 * onPause, so between onPause and the next onResume it has no view attached.
	 */
	FrequencyPresenter presenter;
	UserSession session;
	
    @Override
	protected String getScreenName() {
		return "Frequência";
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_student_frequency;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//inject the toolbar
		setSupportActionBar(toolbar);

        // Read in showFrequencies for the course modality given to the adapter.
        session = SessionPreferences.getInstance(getApplication());

		//put back button in toolbar
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

        progressBar.setVisibility(View.VISIBLE);
		//inject the presenter
        presenter = new FrequencyPresenter(this.getApplicationContext());
        presenter.attachView(this);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it acts like the back key, and
        // super still receives the item.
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
        // Runs on every resume, so coming back to this screen fetches the list again;
        // BaseActivity.onResume has already shown the no-connection fragment if offline.
        presenter.loadFrequency();
	}

    @Override
    public void showFrequencies(List<FrequencyItem> frequencies) {
        progressBar.setVisibility(View.GONE);
        // An error of an earlier load no longer covers the list.
        Fragment erro = getSupportFragmentManager().findFragmentById(R.id.student_frequency_container);
        if (erro != null) {
            getSupportFragmentManager().beginTransaction().remove(erro).commit();
        }
        // A new adapter and layout manager are set on each answer, replacing whatever an earlier
        // load showed.
        FrequencyAdapter adapter = new FrequencyAdapter(frequencies, session.getCourseModality());
        listStudentFrequency.setLayoutManager(
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.VERTICAL,
                        false));
        listStudentFrequency.setAdapter(adapter);
    }

    @Override
    public void showError(String textError) {
        progressBar.setVisibility(View.GONE);
        Fragment erro = GenericErrorFragment.newInstance(textError, R.drawable.ic_erro_frequencia);
        // The error fragment slides up over student_frequency_container, in place of an earlier
        // one, and stays until a load succeeds.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).replace(R.id.student_frequency_container, erro).commit();
    }

}
