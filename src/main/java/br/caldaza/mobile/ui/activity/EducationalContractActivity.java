/*
 * Shows the educational contract in a web view, sends the user's acceptance through
 * EducationalContractPresenter, and implements the EducationalContractView callbacks that show the
 * results. onCreate starts the spinner and asks the presenter for the contract; showContract puts
 * the HTML in the web view and reveals the radio button that switches submit on and off. Submit
 * disables itself and sends a TermsAcceptance; showAccepted closes the screen once its dialog is
 * confirmed, and showAcceptanceError turns submit back on.
 */
package br.caldaza.mobile.ui.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import br.caldaza.mobile.R;
import br.caldaza.mobile.callback.EducationalContractView;
import br.caldaza.mobile.presenter.EducationalContractPresenter;
import br.caldaza.mobile.service.request.TermsAcceptance;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

public class EducationalContractActivity extends BaseActivity implements EducationalContractView {

    /**
     * Created in onCreate, attached in each onResume and detached in onDestroy.
     */
    EducationalContractPresenter presenter;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.iframe_container)
    WebView webView;

    @BindView(R.id.radio_btn)
    RadioButton radioBtn;

    @BindView(R.id.submit_btn)
    Button submitBtn;

    @Override
    protected String getScreenName() {
        return "Aceite de Contrato Educacional";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educational_contract;
    }

    @OnClick(R.id.cancel_btn)
    void onCancelClick(){
        onBackPressed();
    }

    @OnClick(R.id.submit_btn)
    void onSubmitClick(){
        // Submit is turned off before the request, so another tap cannot send a second acceptance
        // while one is pending.
        progressBar.setVisibility(View.VISIBLE);
        submitBtn.setEnabled(false);
        // The acceptance carries true and the device's ANDROID_ID read from the secure settings.
        presenter.acceptContract(new TermsAcceptance(true, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner stays until showContract or showContractError hides it.
        progressBar.setVisibility(View.VISIBLE);
        presenter = new EducationalContractPresenter(this);
        // Loading starts here, before onResume first calls attachView.
        presenter.loadContract();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Submit follows the radio button: checking it enables submit and unchecking disables it.
        radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    submitBtn.setEnabled(true);
                }
                else{
                    submitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's link to this view as the screen is destroyed.
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    /**
     * Shows an error whose OK button recreates the activity, which runs onCreate and loadContract
     * again.
     */
    @Override
    public void showContractError(String message) {
        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(EducationalContractActivity.this)
                .setTitle(getString(R.string.alert_title_error))
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recreate();
                    }
                })
                .build()
                .show();
    }

    /**
     * Shows an error dialog and turns submit back on, so the acceptance can be sent again.
     */
    @Override
    public void showAcceptanceError(String message) {
        progressBar.setVisibility(View.GONE);
        submitBtn.setEnabled(true);
        new CustomAlertDialog.Builder(EducationalContractActivity.this)
                .setTitle(getString(R.string.alert_title_error))
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build()
                .show();
    }

    @Override
    public void showAccepted(ValueResponse item) {
        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(EducationalContractActivity.this)
                .setTitle(getString(R.string.alert_title_success))
                .setMessage("Contrato aceito com sucesso.")
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen closes only after the user confirms the success message.
                        finish();
                    }
                })
                .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_alert_success))
                .build()
                .show();
    }

    @Override
    public void showContract(final String message) {
        progressBar.setVisibility(View.GONE);
        radioBtn.setVisibility(View.VISIBLE);
        // The contract arrives as an HTML string and is shown without a base URL, read as UTF-8.
        webView.loadData(message, "text/html; charset=utf-8", "UTF-8");
    }
}
