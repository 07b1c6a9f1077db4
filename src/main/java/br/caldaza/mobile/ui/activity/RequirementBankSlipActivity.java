/*
 * Displays the payment slip for a requirement and lets the user copy its digitable line or confirm
 * the request. onCreate reads the request details and confirmation from the intent extras and
 * shows the fee, discounted when printForm is "P", along with the pending message. It then asks
 * the presenter to load the slip by the request sequence number. The presenter answers through
 * showBankSlip or showError, and both hide the progress bar. Confirming opens a success dialog
 * whose OK button or cancellation starts RequirementActivity, sets RESULT_OK and finishes this
 * screen.
 */
package br.caldaza.mobile.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.RequirementBankSlipView;
import br.caldaza.mobile.presenter.RequirementBankSlipPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.util.LocaleFormats;
import br.caldaza.mobile.service.response.requirement.PaymentSlip;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows the fee, due date and digitable line of the payment slip for a requirement. It reads the
 * extras "requirementDataResponse", "requirementResponse" and "printForm", and receives the slip
 * through the RequirementBankSlipView methods.
 */
public class RequirementBankSlipActivity extends BaseActivity implements RequirementBankSlipView {

    /**
     * These fields are package-private because the binder in the same package assigns them
     * directly; they are null before binding and after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bank_slip_info)
    TextView bankSlipInfo;

    @BindView(R.id.bank_slip_value)
    TextView bankSlipValue;

    @BindView(R.id.bank_slip_exp_date)
    TextView bankSlipExpDate;

    @BindView(R.id.bank_slip_bar_code)
    TextView bankSlipBarCode;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Comes from the "requirementDataResponse" extra and supplies the full fee, the discounted fee
     * and the discount percent.
     */
    private RequestDetails requirementData;

    /**
     * Comes from "requirementResponse" and supplies the pending and confirmation messages and the
     * request sequence used to load the slip.
     */
    private RequestConfirmation bankSlipResponse;

    /**
     * Only "P" selects the discounted fee text; any other value, or null, shows the full fee.
     */
    private String printForm;

    private RequirementBankSlipPresenter presenter;

    @Override
    public void showBankSlip(PaymentSlip paymentSlip) {
        // Hides the spinner that onCreate made visible, now that the slip has arrived.
        progressBar.setVisibility(View.GONE);
        bankSlipBarCode.setText(paymentSlip.getDigitableLine());
        bankSlipExpDate.setText(AppUtils.millisToDate(paymentSlip.getDueDate()));
    }

    @Override
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);

        // The OK button has a null listener, so it adds no action of its own and the user stays on
        // this screen.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.custom_alert_title_attention))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .setMessage(message);
        builder.build().show();
    }

    @Override
    protected String getScreenName() {
        // Screen name for this step; submitRequirement reports a separate confirmation screen
        // name.
        return "Criação de Requerimentos - Código de Barras";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_requirement_bank_slip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are used immediately after this call, so it has to stay first.
        super.onCreate(savedInstanceState);

        // Stays visible until the presenter calls showBankSlip or showError.
        progressBar.setVisibility(View.VISIBLE);

        // Uses the application context, so the presenter is not built around this activity; the
        // view itself is attached later in onResume.
        presenter = new RequirementBankSlipPresenter(getApplicationContext());

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent;
        // Without an intent or extras, nothing is filled in and no slip is requested, so the
        // spinner keeps running.
        if ((intent = getIntent()) != null) {
            Bundle extras;
            if ((extras = intent.getExtras()) != null) {
                requirementData = (RequestDetails) extras.getSerializable("requirementDataResponse");
                bankSlipResponse = (RequestConfirmation) extras.getSerializable("requirementResponse");
                printForm = extras.getString("printForm");
                // Example: with printForm "P", a discount of 10 and a discounted fee of 90, the
                // text is "R$ ", then 90 as formatted by LocaleFormats, then "(com desconto de 10%
                // incluso)". Both branches dereference requirementData, so that extra has to be
                // present.
                if (printForm != null && printForm.equals("P")) {
                    bankSlipValue.setText("R$ " + LocaleFormats.createDecimalFormat().format(requirementData.getDiscountedFeeValue()) + " (com desconto de " + requirementData.getDiscountPercent() + "% incluso)");
                } else {
                    bankSlipValue.setText("R$ " + LocaleFormats.createDecimalFormat().format(requirementData.getFeeValue()));
                }

                bankSlipInfo.setText(bankSlipResponse.getPendingMessage());
                // The result comes back through showBankSlip or showError.
                presenter.loadBankSlip(bankSlipResponse.getRequestSeq());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into views of a destroyed activity.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @OnClick(R.id.bank_splip_submit_btn)
    void submitRequirement() {
        // The confirmation is reported as a screen open, not as a click.
        AnalyticsTracker.trackScreenOpen(getApplicationContext(), "Criação de Requerimento - Confirmação");

        // Both the OK button and cancelling the dialog lead to returnToRequirements, so either way
        // out leaves this screen.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                .setMessage(bankSlipResponse.getConfirmationMessage())
                .setIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_alert_success))
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Return to "Requerimentos" screen;
                        returnToRequirements();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Return to "Requerimentos" screen;
                        returnToRequirements();
                    }
                });

        builder.build().show();

    }

    private void returnToRequirements() {
        // RESULT_OK goes to whichever activity started this one, and RequirementActivity is also
        // started explicitly before this screen finishes.
        Intent intent = new Intent(this, RequirementActivity.class);
        setResult(Activity.RESULT_OK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.bank_splip_copy_btn)
    void copyBarCode() {

        // Copies whatever the bar code view holds, which stays the layout's text until
        // showBankSlip has run.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Código de Barras", bankSlipBarCode.getText());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(), "Texto copiado para área de transferência.", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached only here, after onCreate has already asked for the slip.
        presenter.attachView(this);
    }

}
