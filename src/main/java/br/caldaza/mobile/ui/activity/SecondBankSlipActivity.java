/*
 * Shows one bank slip's expiration date, value and typeable line, and lets the user copy that line
 * or have the slip emailed, optionally to a second address. The slip data arrives as Intent
 * extras, which onCreate reads. onStart creates a new SecondBankSlipPresenter, and onResume then
 * attaches this view to it and asks for the typeable line, so onStart must run first. The
 * presenter answers through the BankSlipView callbacks: showDigitableLine fills in the bar code,
 * showEmailSent confirms and closes with RESULT_OK, showError offers a restart through recreate,
 * and showEmailError re-enables the buttons. The progress bar is shown before each request and
 * hidden in every callback.
 */
package br.caldaza.mobile.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.BankSlipView;
import br.caldaza.mobile.presenter.SecondBankSlipPresenter;
import br.caldaza.mobile.util.LocaleFormats;
import br.caldaza.mobile.service.request.ContatoAlternativo;
import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;
import org.apache.commons.lang3.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class SecondBankSlipActivity extends BaseActivity implements BankSlipView {

    /**
     * Slip id taken from the numSeqCarne extra. It is null when the extra is absent, and onResume
     * then skips the typeable-line request.
     */
    private String slipSequenceNumber;
    private String expirationDate;
    /**
     * Formatted for display in onCreate, and passed as the float value of the analytics events for
     * copying and for emailing.
     */
    private float totalValue;
    /**
     * Colour for the card header and for the or-button background. It stays 0 when the
     * hexadecimalColor extra is missing, because the Color.WHITE default is read only after the
     * extra is known to exist.
     */
    private int headerColor;
    private SecondBankSlipPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.bank_slip_or_holder)
    FrameLayout orLabelHolder;
    @BindView(R.id.secondary_email_txt)
    EditText secondaryEmailInput;
    @BindView(R.id.secondary_email_holder)
    TextInputLayout secondaryEmailHolder;
    @BindView(R.id.secondary_email_clear)
    Button clearSecondaryEmailInput;
    @BindView(R.id.bank_slip_info_bar_code)
    TextView bankSlipBarCode;
    @BindView(R.id.main_email_txt)
    TextView mainEmailTxt;
    @BindView(R.id.main_email_label)
    TextView mainEmailLabel;
    @BindView(R.id.send_bank_slip_email_btn)
    Button sendEmailBtn;
    @BindView(R.id.expiration_date)
    TextView expirationDateTxt;
    @BindView(R.id.bank_slip_copy_bar_code_btn)
    Button copyBarCodeBtn;
    @BindView(R.id.value_text)
    TextView totalValueTxt;
    @BindView(R.id.bank_slip_card_header)
    CardView cardHeader;

    @BindView(R.id.or_btn_img_view)
    ImageView orBtnImgView;
    @BindView(R.id.or_txt)
    TextView orTxt;

    /**
     * Session store obtained in onCreate. It supplies the main email address.
     */
    UserSession userSession;

    @Override
    protected String getScreenName() {
        return "Segunda Via de Boleto";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_bank_slip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = SessionPreferences.getInstance(this.getApplication());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bringLabelsToFront();

        Intent receivedIntent = this.getIntent();
        if (receivedIntent != null) {

            // Each extra is read only when its key is present, so a missing key leaves the field
            // at its default value instead of overwriting it.
            if (receivedIntent.getSerializableExtra("numSeqCarne") != null) {
                slipSequenceNumber = receivedIntent.getStringExtra("numSeqCarne");
            }

            if (receivedIntent.getSerializableExtra("expirationDate") != null) {
                expirationDate = receivedIntent.getStringExtra("expirationDate");
            }

            if (receivedIntent.getSerializableExtra("totalValue") != null) {
                totalValue = receivedIntent.getFloatExtra("totalValue", 0);
            }

            if (receivedIntent.getSerializableExtra("hexadecimalColor") != null) {
                headerColor = receivedIntent.getIntExtra("hexadecimalColor", Color.WHITE);
            }

            // These views are filled only when an Intent exists. expirationDate can still be null
            // here, and setText(null) leaves the date view empty.
            expirationDateTxt.setText(expirationDate);
            // LocaleFormats.createDecimalFormat decides how the value is rendered. A missing
            // totalValue extra shows as that format's zero.
            totalValueTxt.setText(LocaleFormats.createDecimalFormat().format(totalValue));
            cardHeader.setCardBackgroundColor(headerColor);
            // The image view's background must be a GradientDrawable for this cast to work.
            // setColor then tints the shape to match the card header.
            GradientDrawable shapeDrawable = (GradientDrawable) orBtnImgView.getBackground();
            shapeDrawable.setColor(headerColor);

        }

        // Whatever the session returns here decides, just below, whether the main address is used
        // or the secondary field becomes the only one.
        mainEmailTxt.setText(userSession.getStudentEmail());

        // Shows the clear button while StringUtils.isNotBlank accepts the secondary input and hides it otherwise.
        // Both callbacks apply the same rule, so the button follows every edit.
        secondaryEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotBlank(secondaryEmailInput.getText())) {
                    clearSecondaryEmailInput.setVisibility(View.VISIBLE);
                } else {
                    clearSecondaryEmailInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(secondaryEmailInput.getText())) {
                    clearSecondaryEmailInput.setVisibility(View.VISIBLE);
                } else {
                    clearSecondaryEmailInput.setVisibility(View.GONE);
                }
            }
        });

        // When StringUtils.isBlank accepts the main email text, the secondary field becomes the only address.
        // Sending then starts disabled and the hint changes.
        if (StringUtils.isBlank(mainEmailTxt.getText())) {
            sendEmailBtn.setEnabled(false);
            mainEmailLabel.setVisibility(View.GONE);
            secondaryEmailHolder.setHint("Insira seu email");

            // This second watcher exists only in that case. It enables sending while StringUtils.isNotBlank accepts
            // the typed address.
            secondaryEmailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (StringUtils.isNotBlank(secondaryEmailInput.getText())) {
                        sendEmailBtn.setEnabled(true);
                    } else {
                        sendEmailBtn.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Raises the three "or" views above their siblings within their parents, so they draw on top
     * where they overlap.
     */
    private void bringLabelsToFront() {
        orLabelHolder.bringToFront();
        orBtnImgView.bringToFront();
        orTxt.bringToFront();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as Back. The item still falls through to super.
        if (item.getItemId() == android.R.id.home) {

            this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown before the request. showDigitableLine or showError hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // attachView runs on every resume, on the presenter that onStart has just created.
        presenter.attachView(this);

        // The typeable line is requested only when StringUtils.isNotBlank accepts the sequence number taken from
        // the extras.
        if (StringUtils.isNotBlank(slipSequenceNumber)) {
            presenter.loadDigitableLine(slipSequenceNumber);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is created each time the activity starts. onResume depends on this being
        // set before it calls attachView.
        presenter = new SecondBankSlipPresenter(getApplicationContext());
    }

    @OnClick(R.id.secondary_email_clear)
    void clearSecondaryEmailInput() {
        // Setting empty text also fires the watchers, which hide this button and, when there is no
        // main address, disable sending. The explicit GONE below repeats the hiding.
        secondaryEmailInput.setText("");
        clearSecondaryEmailInput.setVisibility(View.GONE);
    }

    @OnClick(R.id.send_bank_slip_email_btn)
    void sendSecondBankSlipEmail() {

        // Both buttons stay disabled while the request runs. Only showEmailError enables them again;
        // showEmailSent closes the screen instead.
        sendEmailBtn.setEnabled(false);
        copyBarCodeBtn.setEnabled(false);

        // The analytics event fires only when StringUtils.isNotBlank accepts the secondary input. The email request
        // is sent either way.
        if (StringUtils.isNotBlank(secondaryEmailInput.getText())) {
            AnalyticsTracker.trackClick(getApplicationContext(), "Boletos", "Preencher E-mail Secundário", "Preenchido");
        }

        progressBar.setVisibility(View.VISIBLE);

        // The secondary field's text is sent as it stands, and it can be empty when a main address
        // exists. slipSequenceNumber must parse as an int.
        presenter.sendBankSlipToEmail(new ContatoAlternativo(String.valueOf(secondaryEmailInput.getText()),
                Integer.parseInt(slipSequenceNumber)));
    }

    @OnClick(R.id.bank_slip_copy_bar_code_btn)
    void copyBarCode() {

        // Logged before the copy, with the slip's value as the event value.
        AnalyticsTracker.trackClickWithFloatValue(getApplicationContext(), "Boletos",
                "Copiar Código de Barras", "Copiado", totalValue);

        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the bar code view currently shows. Before showDigitableLine sets it, that
        // is the layout's initial text.
        ClipData clip = ClipData.newPlainText("Código de Barras", bankSlipBarCode.getText());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(), "Código de barras copiado com sucesso!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showEmailSent(ValueResponse valueResponse) {
        progressBar.setVisibility(View.GONE);

        AnalyticsTracker.trackClickWithFloatValue(getApplicationContext(),
                "Boletos", "Enviar Por E-mail", "Enviado", totalValue);

        // The response's getValue is the success message shown. Dismissing the dialog by cancel or
        // by OK both lead to finishWithResult, so either way the screen closes.
        new CustomAlertDialog.Builder(this)
                .setMessage(valueResponse.getValue())
                .setTitle(getString(R.string.alert_title_success))
                .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable
                        .ic_alert_success))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishWithResult();
                    }
                })
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                })
                .build()
                .show();

    }

    private void finishWithResult() {
        // The Intent only carries the result back. setResult with RESULT_OK reports the sent email
        // before finish closes the screen.
        Intent returnIntent = new Intent(SecondBankSlipActivity.this.getApplicationContext(),
                BankSlipListActivity.class);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void showDigitableLine(LinhaDigitavelResponse response) {
        progressBar.setVisibility(View.GONE);
        // Re-enables copying, which sendSecondBankSlipEmail disables, once the line has arrived.
        copyBarCodeBtn.setEnabled(true);
        bankSlipBarCode.setText(response.getNumLinhaDigitavel());
    }

    @Override
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        new CustomAlertDialog.Builder(this)
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK recreates the activity. The lifecycle then runs again, and onResume
                        // repeats the typeable-line request.
                        recreate();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void showEmailError(String message) {
        progressBar.setVisibility(View.GONE);
        // Restores both buttons that sendSecondBankSlipEmail disabled, so the user can retry. The
        // dialog's OK button gets no listener of its own.
        sendEmailBtn.setEnabled(true);
        copyBarCodeBtn.setEnabled(true);
        new CustomAlertDialog.Builder(this)
                .setMessage(message)
                .setFirstButton(getString(R.string.alert_btn_txt_ok), null)
                .build()
                .show();
    }
}
