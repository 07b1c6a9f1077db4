/*
 * First screen of a two-step rating flow for either a requirement or a scheduled appointment,
 * chosen by the intent's "isRequirement" extra. onCreate shows the progress bar and asks
 * ReviewDataPresenter for the review data. showReviewData then reveals the form, fills three
 * rating buttons with labels and integer keys from the response, and wires the next button. A good
 * or medium choice is sent at once through ReviewPresenter, and its outcome reaches showSuccess,
 * showError or showRetryDialog. A bad choice passes the loaded response and the review kind to
 * ReviewStep2Activity, where a justification is chosen.
 */
package br.caldaza.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.ReviewView;
import br.caldaza.mobile.callback.ReviewDataView;
import br.caldaza.mobile.presenter.ReviewPresenter;
import br.caldaza.mobile.presenter.ReviewDataPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.response.RequerimentoResponse;
import br.caldaza.mobile.service.response.StringValueResponse;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import br.caldaza.mobile.ui.fragment.GenericErrorFragment;

import butterknife.BindView;

/**
 * Loads first step information of review page: which option the user want to evaluate
 *
 */
public final class ReviewStep1Activity extends BaseActivity implements
		ReviewView, ReviewDataView {

	/**
	 * Set in onCreate, and showMessage uses it without a null check, so titles can only be set
	 * after that point.
	 */
	android.support.v7.app.ActionBar actionBar;

	/**
	 * Chooses which rating list showReviewData binds, and it is forwarded to step 2 as
	 * "isRequirementReview".
	 */
	private boolean isRequirementReview = false;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.review_scheduled_service_title)
	TextView reviewTitle;

	@BindView(R.id.reviewNextStep)
	Button nextStepBtn;

	@BindView(R.id.review_radios)
	RadioGroup radioGroup;

	@BindView(R.id.progress)
	ProgressBar progressBar;

	@BindView(R.id.good_option)
	RadioButton goodOption;

	@BindView(R.id.medium_option)
	RadioButton mediumOption;

	@BindView(R.id.bad_option)
	RadioButton badOption;

	@BindView(R.id.review_description)
	TextView reviewDescription;

	@BindView(R.id.review_container)
	CardView reviewContainer;

	/**
	 * Screen name for getScreenName, set in onCreate from the review kind; it stays null when the
	 * intent carries no extras.
	 */
	private String screenTitle;

	/**
	 * Analytics category, either "Requerimento" or "Atendimento Agendado", passed to every
	 * trackClick call here.
	 */
	private String analyticsScreen;

	/**
	 * Label of the option that was checked when the next button was last pressed; showSuccess
	 * reports it once the server accepts the rating.
	 */
	private String selectedOptionLabel;

	/**
	 * Maps the requirement rating list onto the buttons by position: index 0 to bad, 1 to medium
	 * and 2 to good. Each tag holds that entry's key as an Integer, which the click handler reads
	 * back as the evaluation type. A list with fewer than three entries makes get throw.
	 */
	private void bindRequirementOptions(RequerimentoResponse requerimentoView) {
		final List<?> keyValueList = requerimentoView
				.getNotasAvaliacaoRequerimento();
		badOption.setText(((KeyValue) keyValueList.get(0)).getValue());
		badOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(0)).getKey()));
		mediumOption.setText(((KeyValue) keyValueList.get(1)).getValue());
		mediumOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(1)).getKey()));
		goodOption.setText(((KeyValue) keyValueList.get(2)).getValue());
		goodOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(2)).getKey()));
	}

	/**
	 * Same positional mapping as bindRequirementOptions, but it takes its entries from the
	 * appointment rating list.
	 */
	private void bindScheduledOptions(RequerimentoResponse requerimentoView) {
		final List<?> keyValueList = requerimentoView
				.getNotasAvaliacaoAtendimento();
		badOption.setText(((KeyValue) keyValueList.get(0)).getValue());
		badOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(0)).getKey()));
		mediumOption.setText(((KeyValue) keyValueList.get(1)).getValue());
		mediumOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(1)).getKey()));
		goodOption.setText(((KeyValue) keyValueList.get(2)).getValue());
		goodOption.setTag(Integer.valueOf(((KeyValue) keyValueList.get(2)).getKey()));
	}

	/**
	 * Called only from showReviewData, so the form appears only once the review data has loaded.
	 */
	private void showContent() {
		reviewContainer.setVisibility(View.VISIBLE);
		reviewTitle.setVisibility(View.VISIBLE);
		reviewDescription.setVisibility(View.VISIBLE);
		radioGroup.setVisibility(View.VISIBLE);
		nextStepBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSuccess(final StringValueResponse successResponse) {
		// Hides the spinner that the click handler showed before sendReview.
		progressBar.setVisibility(View.GONE);

		// The plain rating event is logged only after a good or medium rating succeeds; the bad
		// branch logs the same event itself before leaving for step 2.
		AnalyticsTracker.trackClick(getApplicationContext(), analyticsScreen, "Avaliação", selectedOptionLabel);
		// The message uses the response value when it is non-empty and otherwise falls back to the
		// response message.
		new CustomAlertDialog
				.Builder(this)
				.setTitle(getString(R.string.alert_title_success))
				.setMessage(org.apache.commons.lang3.StringUtils.isNotEmpty(successResponse.getValue()) ? successResponse
						.getValue()
						: successResponse
						.getMessage())
				.setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// OK and cancel both go back and finish, so the screen closes however the
						// dialog is dismissed.
						onBackPressed();
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onBackPressed();
						finish();
					}
				})
				.setIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_alert_warning))
				.build().show();
	}

	@Override
	public void showReviewData(final RequerimentoResponse requerimentoView) {

		// progress bar dismiss
		progressBar.setVisibility(View.GONE);
		showContent();

		// The title uses the requirement group name when it is non-empty and otherwise the
		// appointment reason, and both pass through AppUtils.slugify.
		final String serviceTitle = org.apache.commons.lang3.StringUtils.isNotEmpty(requerimentoView.getNomeGrupoRequerimento()) ?
				AppUtils.slugify(requerimentoView.getNomeGrupoRequerimento()) :
				AppUtils.slugify(requerimentoView.getNomeMotivoAgendamento());

		// binding values
		reviewTitle.setText(serviceTitle);

		// The flag set in onCreate decides which of the response's two rating lists fills the
		// buttons.
		if (isRequirementReview) {
			bindRequirementOptions(requerimentoView);
		} else {
			bindScheduledOptions(requerimentoView);
		}

		// good and medium ratings are sent right away; a bad rating goes on to the justification step
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Relies on an option being checked; the checked listener set in onCreate ties the
				// enabling of this button to a selection.
				final int selectedId = radioGroup.getCheckedRadioButtonId();
				final RadioButton radioButton = (RadioButton) radioGroup
						.findViewById(selectedId);
				// The tag set by the bind methods carries the server key, and that key becomes the
				// evaluation type in the request.
				final int evaluationType = (Integer) radioButton.getTag();
				selectedOptionLabel = radioButton.getText().toString();

				switch (selectedId) {
					case R.id.good_option:
						// Good and medium build the same request: the three ids from the response,
						// the chosen key, 0 and a single space. In step 2 those middle positions
						// carry 1 and the justification key.
						reviewRequest = new EvaluationRequest(requerimentoView.getNumSeqRequerimento(),
								requerimentoView.getNumSeqAgenda(),
								requerimentoView.getNumSeqAgendaAvulso(),
								evaluationType,
								0,
								" ");

						AnalyticsTracker.trackClick(getApplicationContext(), analyticsScreen, "Avaliação por tipo", serviceTitle + " | " + selectedOptionLabel);
						// The spinner stays visible until showSuccess, showError or
						// showRetryDialog hides it.
						progressBar.setVisibility(View.VISIBLE);
						reviewPresenter.sendReview(reviewRequest);
						break;

					case R.id.medium_option:
						reviewRequest = new EvaluationRequest(requerimentoView.getNumSeqRequerimento(),
								requerimentoView.getNumSeqAgenda(),
								requerimentoView.getNumSeqAgendaAvulso(),
								evaluationType,
								0,
								" ");

						AnalyticsTracker.trackClick(getApplicationContext(), analyticsScreen, "Avaliação por tipo", serviceTitle + " | " + selectedOptionLabel);
						progressBar.setVisibility(View.VISIBLE);
						reviewPresenter.sendReview(reviewRequest);
						break;
					// A bad rating sends nothing from this screen, so showSuccess never runs for
					// it and both analytics events are logged here.
					case R.id.bad_option:
						AnalyticsTracker.trackClick(getApplicationContext(), analyticsScreen, "Avaliação", selectedOptionLabel);
						AnalyticsTracker.trackClick(getApplicationContext(), analyticsScreen, "Avaliação por tipo", serviceTitle + " | " + selectedOptionLabel);

						// The whole response travels to step 2, which reads it back with
						// getSerializable, so step 2 needs no second load.
						nextActivityIntent.putExtra("successObject", requerimentoView);
						nextActivityIntent.putExtra("isRequirementReview", isRequirementReview);
						startActivity(nextActivityIntent);
						// Finishing here removes step 1 from the back stack, so leaving step 2
						// does not return to this form.
						finish();
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * Sets the toolbar title; it needs actionBar to be set first, which happens in onCreate.
	 */
	public void showMessage(String message) {
		actionBar.setTitle(message);
	}

	@Override
	public void showError(String message) {
		progressBar.setVisibility(View.GONE);

		// The container is made visible so the error fragment added to it shows even when
		// showContent never ran.
		reviewContainer.setVisibility(View.VISIBLE);

		final Fragment errorFragment = GenericErrorFragment
				.newInstance(
						message,
						R.drawable.ic_erro_agendamento);

		// Each call adds another fragment to the container and does not remove an earlier one.
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_up, 0)
				.add(R.id.review_container, errorFragment)
				.commit();
	}

	@Override
	public void showRetryDialog(String message) {
		progressBar.setVisibility(View.GONE);

		new CustomAlertDialog.Builder(this)
				.setTitle(getString(R.string.alert_title_error))
				.setMessage(message)
				.setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// OK and cancel both recreate the activity, which runs onCreate again and
						// so repeats the data load.
						recreate();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						recreate();
					}
				})
				.build().show();
	}

	@Override
	protected String getScreenName() {
		// Null when the activity started without extras.
		return this.screenTitle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_review_step_1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bound views are used from here on, so super.onCreate has to have bound them already.
		setSupportActionBar(toolbar);

		this.actionBar = getSupportActionBar();

		if (this.actionBar != null) {
			this.actionBar.setDisplayHomeAsUpEnabled(true);
		}

		this.session = SessionPreferences.getInstance(getApplication());
		// The spinner stays up until showReviewData, showError or showRetryDialog hides it.
		this.progressBar.setVisibility(View.VISIBLE);

		// Built once here; only the bad-rating branch adds extras to it and starts it.
		this.nextActivityIntent = new Intent(ReviewStep1Activity.this,
				ReviewStep2Activity.class);

		this.loadPresenter = new ReviewDataPresenter(getApplicationContext(), this);
		this.reviewPresenter = new ReviewPresenter(getApplicationContext(), this);

		this.extras = getIntent().getExtras();

		// Without extras no load starts, so the spinner stays up and screenTitle and
		// analyticsScreen stay null.
		if (extras != null) {
			if (extras.getBoolean("isRequirement")) {
				screenTitle = "Requerimento - Avaliação passo 1";
				showMessage("Avaliar Requerimento");
				isRequirementReview = true;
				// Bundle.getInt returns 0 when the key is absent, so a missing id still triggers a
				// load.
				int numSeqRequerimento = extras.getInt("numSeqRequerimento");
				this.loadPresenter.loadRequirementReviewData(numSeqRequerimento);
			} else {
				screenTitle = "Atendimento Agendado - Avaliação passo 1";
				showMessage("Avaliar Atendimento");
				String numSeqAgenda = extras.getString("numSeqAgenda");
				boolean isAvulso = extras.getBoolean("isAvulso");
				this.loadPresenter.loadScheduledReviewData(numSeqAgenda, isAvulso);
			}
			// Computed after the branch because only the requirement branch sets
			// isRequirementReview.
			this.analyticsScreen = isRequirementReview ? "Requerimento" : "Atendimento Agendado";
		}

		// Any selection enables the next button, and nothing here disables it again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				nextStepBtn.setEnabled(true);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow behaves like back, and the item still goes on to super, whose result is
		// returned.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Intent for ReviewStep2Activity; it receives the "successObject" and "isRequirementReview"
	 * extras on a bad rating.
	 */
	Intent nextActivityIntent;

	UserSession session;

	/**
	 * Rebuilt on each good or medium click before it is sent.
	 */
	EvaluationRequest reviewRequest;

	ReviewDataPresenter loadPresenter;

	ReviewPresenter reviewPresenter;

	/**
	 * The launching intent's extras, kept from onCreate.
	 */
	Bundle extras;
}
