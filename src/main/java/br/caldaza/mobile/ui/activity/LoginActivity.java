/*
 * Login screen where the user enters a registration and a password. Submitting shows the progress
 * bar, disables the button and calls the LoginPresenter; getInput and getPassword expose the field
 * contents, and the FormCallback methods receive the outcome. showError undoes the submit state
 * and shows a dialog, while onSubmit saves the registration in the session, opens HomeActivity and
 * ends this screen. Each input has a clear button whose visibility ClearButtonWatcher ties to the
 * field's text and focus. Side links open a registration-recovery screen whose result prefills the
 * field, or confirm with a dialog before opening an external page.
 */
package br.caldaza.mobile.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.FormCallback;
import br.caldaza.mobile.presenter.LoginPresenter;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

public final class LoginActivity extends BaseActivity implements FormCallback {

    @BindView(R.id.input_registration)
    EditText inputRegistration;

    @BindView(R.id.input_password)
    EditText inputPassword;

    @BindView(R.id.login_btn)
    Button submitBtn;

    @BindView(R.id.input_clear_reg_btn)
    Button inputClearRegBtn;

    @BindView(R.id.input_clear_pass_btn)
    Button inputClearPassBtn;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Assigned at the end of onCreate; onSubmit depends on it being set.
     */
    UserSession session;
    LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The bound fields are used right after this call, so the views must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        inputPassword.addTextChangedListener(new ClearButtonWatcher(inputClearPassBtn));
        inputPassword.setOnFocusChangeListener(new ClearButtonWatcher(inputClearPassBtn));

        // Pressing the keyboard's send action on the password field submits. IME_ACTION_SEND
        // returns true to consume the event, and any other action returns false so the default
        // handling still runs.
        inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean result = false;

                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    submitClick();

                    result = true;
                }

                return result;
            }
        });

        inputRegistration.addTextChangedListener(new ClearButtonWatcher(inputClearRegBtn));
        inputRegistration.setOnFocusChangeListener(new ClearButtonWatcher(inputClearRegBtn));

        // The presenter must exist before the prefill below. setText fires the watcher, and the
        // watcher calls presenter.validateCredentials.
        presenter = new LoginPresenter(this, getApplicationContext());

        // The isLoggedOut extra's presence alone, whatever its value, shows the expired-session
        // alert; the form stays usable behind it.
        if (getIntent().hasExtra("isLoggedOut")) {

            new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.custom_alert_title_ops))
                    .setMessage(getString(R.string.expired_token_message))
                    .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                    .build().show();
        }

        // Prefills the registration from the launching intent. This runs the text watcher, which
        // shows the clear button when the text is non-empty.
        if (getIntent().hasExtra("input_registration")) {

            inputRegistration.setText(getIntent().getExtras().getString("input_registration"));
        }

        session = SessionPreferences.getInstance(getApplication());
    }

    @Override
    public void setEnabled(Boolean isEnabled) {

        submitBtn.setEnabled(isEnabled);
    }

    @Override
    public void showError(String errorMsg) {

        // Reverses what submitClick set up, so the user can try again after the alert.
        progressBar.setVisibility(View.GONE);

        submitBtn.setEnabled(true);

        // The failure event is labelled with the registration as currently typed.
        AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Falha no Login", inputRegistration.getText().toString());

        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(errorMsg)
                .build().show();
    }

    @OnClick(R.id.login_btn)
    public void submitClick() {

        // The button stays disabled until showError re-enables it or setEnabled is called, which
        // keeps a second tap from starting a second login.
        progressBar.setVisibility(View.VISIBLE);

        submitBtn.setEnabled(false);

        presenter.login();
    }

    @OnClick({R.id.input_clear_reg_btn, R.id.input_clear_pass_btn})
    public void clearInput(Button button) {

        // The clicked button's id picks which field to clear; an unknown id does nothing.
        switch (button.getId()) {

            case R.id.input_clear_reg_btn:

                inputRegistration.setText("");

                // Hidden explicitly because onTextChanged only ever shows the button and never
                // hides it, even when the text becomes empty.
                inputClearRegBtn.setVisibility(View.INVISIBLE);

                break;

            case R.id.input_clear_pass_btn:

                inputPassword.setText("");

                inputClearPassBtn.setVisibility(View.INVISIBLE);

                break;

            default:

                break;
        }
    }

    @Override
    protected String getScreenName() {

        return "Login";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onSubmit() {

        progressBar.setVisibility(View.GONE);

        // The registration is saved before the analytics call, which reads it back from the
        // session.
        session.setRegistration(inputRegistration.getText().toString());

        AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Login com Sucesso", session.getRegistration());

        Intent intent = new Intent(this, HomeActivity.class);

        // HomeActivity is flagged as a first login. finish removes the login screen so that back
        // does not return to it.
        intent.putExtra("FIRST_LOGIN", true);

        startActivity(intent);

        finish();
    }

    @Override
    public String getInput() {

        return inputRegistration.getText().toString();
    }

    @Override
    public String getPassword() {

        return inputPassword.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches onClickForgotRegistration. Only an OK result carrying
        // input_registration changes the field, and the new text runs the watcher just as typing
        // does.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                if (data.hasExtra("input_registration")) {

                    inputRegistration.setText(data.getExtras().getString("input_registration"));
                }
            }
        }
    }

    @OnClick(R.id.forgot_registration)
    public void onClickForgotRegistration(View view) {

        Intent intent = new Intent(getApplicationContext(), RememberRegistrationActivity.class);

        startActivityForResult(intent, 1);
    }

    // Shows the clear button while its field has text; typing also resets the presenter's state.
    private class ClearButtonWatcher implements TextWatcher, View.OnFocusChangeListener {

        /**
         * Clear button that is shown or hidden for the single field this watcher is attached to.
         */
        final Button button;

        public ClearButtonWatcher(Button button) {

            this.button = button;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Runs on every change, including programmatic setText and clearing.
            presenter.validateCredentials();

            if (!s.toString().isEmpty()) {

                button.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // The cast holds because each watcher is registered as the focus listener of an
            // EditText only.
            EditText editText = (EditText) v;

            // Example: focus arriving on a field holding "123" shows the button; focus arriving on
            // an empty field, or any loss of focus, hides it.
            if (hasFocus && !editText.getText().toString().isEmpty()) {

                button.setVisibility(View.VISIBLE);

            } else {

                button.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.footer)
    public void openSignInPage(View view) {

        // The sign-in page opens only after the user confirms with the second button; the first
        // button has no listener of its own.
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setMessage(getString(R.string.alert_msg_external_link))
                .setFirstButton(getString(R.string.alert_btn_txt_no), null)
                .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        try {

                            AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Click no Inscreva-se", "Inscreva-se");

                            // An ActivityNotFoundException means no installed app handles a VIEW
                            // intent for the URL, so the user gets a toast instead of a crash.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_in_url)));

                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {

                            Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    }
                })
                .build().show();
    }

    @OnClick(R.id.forgot_password)
    public void openForgotPasswordUrl() {

        // The message resource is parsed as HTML before it is displayed.
        new CustomAlertDialog.Builder(this)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_modal_info))
                .setTitle(getString(R.string.custom_alert_title_forgot_password))
                .setMessage(Html.fromHtml(getString(R.string.custom_alert_msg_forgot_password)))
                .setFirstButton(getString(R.string.alert_btn_txt_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Esqueci Minha Senha", "Cancelar");
                    }
                })
                .setSecondButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // Screen and click are both tracked before launching, so they are
                            // recorded even when no browser is found.
                            AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Esqueci minha senha");

                            AnalyticsTracker.trackClick(getApplicationContext(), "Autenticação", "Esqueci Minha Senha", "OK");

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.forgot_password_url)));

                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {

                            Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    }
                })
                .build().show();
    }
}
