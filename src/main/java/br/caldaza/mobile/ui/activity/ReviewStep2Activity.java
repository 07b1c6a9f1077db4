/*
 * Second screen of the rating flow, opened from step 1 after a bad rating. All of its data comes
 * from the intent: the "successObject" response and the "isRequirementReview" flag, so nothing is
 * loaded here. onCreate sets the title, fills three justification buttons from the requirement or
 * appointment justification list and wires the submit button. The submit button sends an
 * EvaluationRequest through ReviewPresenter, and the outcome reaches showSuccess or
 * showRetryDialog.
 */
package br.caldaza.mobile.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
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
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.ReviewView;
import br.caldaza.mobile.presenter.ReviewPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.response.RequerimentoResponse;
import br.caldaza.mobile.service.response.StringValueResponse;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

/**
 * Loads last step information of review page: which option the user is evaluating and asking for reviewing
 *
 */
public final class ReviewStep2Activity extends BaseActivity implements
		ReviewView {

	/**
	 * Set in onCreate, and showMessage uses it without a null check.
	 */
	private android.support.v7.app.ActionBar actionBar;
	/**
	 * Read from the extra that step 1 forwards; it chooses both the title and the justification
	 * list.
	 */
	boolean isRequirementReview = false;

	@BindView(R.id.review_just_opt_1)
	RadioButton reviewJustOption1;

	@BindView(R.id.review_just_opt_2)
	RadioButton reviewJustOption2;

	@BindView(R.id.review_just_opt_3)
	RadioButton reviewJustOption3;

	@BindView(R.id.review_scheduled_service_title)
	TextView scheduledServiceTitle;

	@BindView(R.id.submit_review)
	Button submitReviewBtn;

	@BindView(R.id.review_radios)
	RadioGroup radioGroup;

	@BindView(R.id.progress)
	ProgressBar progressBar;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Screen name for getScreenName; it stays null when the intent has no extras.
	 */
	private String screenTitle;

	/**
	 * Maps the appointment justification list onto the three buttons by position. Each tag holds
	 * the entry's key as an Integer, which submit sends. Fewer than three entries make get throw.
	 */
	private void bindJustificationOptions(
			final RequerimentoResponse requerimentoView) {

		final List<?> reviewDocuments = requerimentoView
				.getJustificativaAvaliacaoAtendimento();
		reviewJustOption1.setText(((KeyValue) reviewDocuments.get(0)).getValue());
		reviewJustOption1.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(0)).getKey()));
		reviewJustOption2.setText(((KeyValue) reviewDocuments.get(1)).getValue());
		reviewJustOption2.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(1)).getKey()));
		reviewJustOption3.setText(((KeyValue) reviewDocuments.get(2)).getValue());
		reviewJustOption3.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(2)).getKey()));
	}

	/**
	 * Same positional mapping as bindJustificationOptions, but it takes its entries from the
	 * requirement justification list.
	 */
	private void bindRequirementJustifications(RequerimentoResponse requerimentoView) {
		final List<?> reviewDocuments = requerimentoView.getJustificativaAvaliacaoRequerimento();
		reviewJustOption1.setText(((KeyValue) reviewDocuments.get(0)).getValue());
		reviewJustOption1.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(0)).getKey()));
		reviewJustOption2.setText(((KeyValue) reviewDocuments.get(1)).getValue());
		reviewJustOption2.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(1)).getKey()));
		reviewJustOption3.setText(((KeyValue) reviewDocuments.get(2)).getValue());
		reviewJustOption3.setTag(Integer.valueOf(((KeyValue) reviewDocuments.get(2)).getKey()));
	}

	@Override
	public void showSuccess(final StringValueResponse successResponse) {
		// Hides the spinner that the submit handler showed.
		progressBar.setVisibility(View.GONE);
		// The message uses the response value when it is non-empty and otherwise falls back to the
		// response message.
		new CustomAlertDialog
				.Builder(this)
				.setTitle(getString(R.string.alert_title_success))
				.setMessage(org.apache.commons.lang3.StringUtils.isNotEmpty(successResponse.getValue()) ?
						successResponse.getValue() :
						successResponse.getMessage())
				.setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// OK and cancel both go back and finish; step 1 already finished itself,
						// so the flow ends here.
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
				.setIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_alert_success))
				.build().show();
	}

	/**
	 * Needs actionBar from onCreate.
	 */
	public void showMessage(String message) {
		actionBar.setTitle(message);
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
						// Recreating runs onCreate again from the same intent extras, which
						// rebuilds the form; nothing is requested until submit is pressed again.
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
		return this.screenTitle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_review_step_2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSupportActionBar(toolbar);

		this.actionBar = getSupportActionBar();

		if (this.actionBar != null) {
			this.actionBar.setDisplayHomeAsUpEnabled(true);
		}

		this.session = SessionPreferences.getInstance(getApplication());
		extras = getIntent().getExtras();
		reviewPresenter = new ReviewPresenter(getApplicationContext(), this);

		// Without extras, or without a response, no options are bound and the submit button gets
		// no listener.
		if (extras != null) {
			final RequerimentoResponse response = (RequerimentoResponse) extras
					.getSerializable("successObject");
			isRequirementReview = extras.getBoolean("isRequirementReview");
			if (isRequirementReview) {
				screenTitle = "Requerimento - Avaliação passo 2";
				showMessage("Avaliar Requerimento");
			} else {
				screenTitle = "Atendimento Agendado - Avaliação passo 2";
				showMessage("Avaliar Atendimento");
			}
			if (response != null) {
				// Same title rule as step 1: the group name when it is non-empty, else the
				// appointment reason, both slugified.
				final String serviceSubtitle = org.apache.commons.lang3.StringUtils.isNotEmpty(response.getNomeGrupoRequerimento()) ?
						AppUtils.slugify(response.getNomeGrupoRequerimento()) :
						AppUtils.slugify(response.getNomeMotivoAgendamento());
				scheduledServiceTitle.setText(serviceSubtitle);
				if (isRequirementReview) {
					bindRequirementJustifications(response);
				} else {
					bindJustificationOptions(response);
				}
				// call review request
				submitReviewBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						progressBar.setVisibility(View.VISIBLE);

						// Relies on a checked option; the checked listener below enables submit
						// only after a selection.
						final int selectedId = radioGroup.getCheckedRadioButtonId();
						final View selectedView = radioGroup.findViewById(selectedId);
						// The tag holds the justification key set by the bind methods.
						final int evaluationType = (Integer) selectedView.getTag();

						switch (selectedId) {
							// All three cases build the same request and differ only in the key:
							// the three ids from the response, a fixed 1, the justification key
							// and a single space.
							case R.id.review_just_opt_1:
								reviewRequest = new EvaluationRequest(response.getNumSeqRequerimento(),
										response.getNumSeqAgenda(),
										response.getNumSeqAgendaAvulso(),
										1,
										evaluationType,
										" ");
								// Repeats the spinner call made at the top of the handler; the
								// spinner stays visible until a result callback hides it.
								progressBar.setVisibility(View.VISIBLE);
								reviewPresenter.sendReview(reviewRequest);
								break;
							case R.id.review_just_opt_2:
								reviewRequest = new EvaluationRequest(response.getNumSeqRequerimento(),
										response.getNumSeqAgenda(),
										response.getNumSeqAgendaAvulso(),
										1,
										evaluationType,
										" ");
								progressBar.setVisibility(View.VISIBLE);
								reviewPresenter.sendReview(reviewRequest);
								break;
							case R.id.review_just_opt_3:
								reviewRequest = new EvaluationRequest(response.getNumSeqRequerimento(),
										response.getNumSeqAgenda(),
										response.getNumSeqAgendaAvulso(),
										1,
										evaluationType,
										" ");
								progressBar.setVisibility(View.VISIBLE);
								reviewPresenter.sendReview(reviewRequest);
								break;
							default:
								break;
						}
					}
				});
			}
		}

		// Any selection enables submit, and nothing here disables it again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				submitReviewBtn.setEnabled(true);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow behaves like back, and the item still goes on to super.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	UserSession session;

	/**
	 * Rebuilt on each submit click before it is sent.
	 */
	EvaluationRequest reviewRequest;

	ReviewPresenter reviewPresenter;

	/**
	 * The launching intent's extras, which supply the response and the review kind.
	 */
	Bundle extras;
}
