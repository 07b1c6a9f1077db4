/*
 * Screen where the user enters a date of birth and an identity number to look up their
 * registration code, which is then returned to the caller as the "input_registration" extra with
 * RESULT_OK. The continue button stays disabled until both fields are filled. A tap shows the
 * progress bar and asks RememberRegistrationPresenter, which receives this activity as its
 * SessionCallback, to load registrations. A single match is returned at once. Two or more open
 * RegistrationListActivity with request code 1, and the user's pick is relayed back through
 * onActivityResult.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.SessionCallback;
import br.caldaza.mobile.presenter.RememberRegistrationPresenter;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;
import br.caldaza.mobile.ui.activity.helper.NoOpCallbacks;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

public final class RememberRegistrationActivity extends BaseActivity implements SessionCallback {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.date_of_birth) EditText inputDateBirth;
  @BindView(R.id.number_identity) EditText inputNumberIdentity;
  @BindView(R.id.continue_btn) Button continueBtn;
  @BindView(R.id.progress) ProgressBar progress;

  RememberRegistrationPresenter mPresenter;

  @Override protected String getScreenName() {
    return "Esqueci minha matrícula";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_remember_registration;
  }

  /**
   * Enables continue only when the date holds more than 9 characters and the identity field has at
   * least one. With the "##/##/####" mask, more than 9 characters means a full date such as
   * 01/02/2000, which is 10 characters.
   */
  public void updateContinueState() {
    if(inputDateBirth.getText().length() > 9 && inputNumberIdentity.getText().length() >= 1){
      continueBtn.setEnabled(true);
    } else {
      continueBtn.setEnabled(false);
    }
  }

	@Override
	public String getIdentity() {
		return inputNumberIdentity.getText().toString();
	}

	/**
	 * Returns the masked date-of-birth text, slashes included, as the token.
	 */
	@Override
	public String getToken() {
		return inputDateBirth.getText().toString();
	}

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 is the list screen opened from showRegistrations. Its chosen registration is
    // written into this activity's own launching intent, so the caller reads it from the result.
    if (requestCode == 1 && resultCode == RESULT_OK) {

     String registration = data.getExtras().getString("input_registration");

     if (registration != null) {

       Intent returnIntent = getIntent();

       returnIntent.putExtra("input_registration", registration);

       setResult(RESULT_OK, returnIntent);

       finish();
     }
    }
  }

    @Override public void showRegistrations(ArrayList<RememberRegistrationResponse> registrations) {

      progress.setVisibility(View.GONE);

      // Expects at least one entry. With fewer than two, the first entry's registration code is
      // returned directly and no list is shown.
      if (registrations.size() >= 2) {

        Intent registrationsListIntent = new Intent(getApplicationContext(), RegistrationListActivity.class);

        registrationsListIntent.putParcelableArrayListExtra("registrations_list", registrations);

        RememberRegistrationActivity.this.startActivityForResult(registrationsListIntent, 1);

      } else {

          Intent returnIntent = getIntent();

          returnIntent.putExtra("input_registration", registrations.get(0).getCodMatricula());

          setResult(RESULT_OK, returnIntent);

          finish();
        }
    }

    @Override public void showError(String errorMessage) {

      progress.setVisibility(View.GONE);

      new CustomAlertDialog.Builder(this).setTitle(getString(R.string.alert_title_error))
        .setMessage(errorMessage)
        .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
        .build()
        .show();
    }

    @OnClick(R.id.continue_btn) public void onClickContinueBtn(View view) {

      progress.setVisibility(View.VISIBLE);

      AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Esqueci Minha Matrícula", "Enviar");

      mPresenter.loadRememberRegistrations();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setSupportActionBar(toolbar);

    ActionBar supportActionBar = getSupportActionBar();

    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    inputNumberIdentity.addTextChangedListener(new InputWatcher());

    // The mask watcher is added before InputWatcher and formats typed digits into the ##/##/####
    // pattern. The validator and the validation callback passed to it are the no-op instances from
    // NoOpCallbacks.
    inputDateBirth.addTextChangedListener(new br.com.concretesolutions.canarinho.watcher.MascaraNumericaTextWatcher.Builder().paraMascara("##/##/####")
      .comValidador((br.com.concretesolutions.canarinho.validator.Validador) NoOpCallbacks.getInstance())
      .comCallbackDeValidacao((br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao) NoOpCallbacks.getInstance())
      .build());
    inputDateBirth.addTextChangedListener(new InputWatcher());

    mPresenter = new RememberRegistrationPresenter(this, getApplicationContext());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }


  /**
   * Shared by both input fields, so every text change in either one re-evaluates
   * updateContinueState. The other callbacks do nothing.
   */
  private class InputWatcher implements TextWatcher, View.OnFocusChangeListener {

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      RememberRegistrationActivity.this.updateContinueState();
    }

    @Override public void afterTextChanged(Editable s) {
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
    }
  }

}
