/*
 * Shows the text, dates and fee of a requirement passed in through the intent, lists its payment
 * methods as radio buttons, and lets the student continue with the chosen one. The continue button
 * builds a RequirementSubmission from the chosen method and the discount checkbox. For method "B"
 * it passes that request to PaymentSummaryActivity with request code 2; for "M" it submits here
 * through the presenter. The presenter is attached in onResume, detached in onDestroy, and reports
 * back through onRequirementCreated or showError. A RESULT_OK from the summary screen is passed up
 * and closes this screen.
 */
package br.caldaza.mobile.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.callback.RequirementSubmitView;
import br.caldaza.mobile.presenter.RequirementSubmitPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.util.LocaleFormats;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.request.DadosAluno;
import br.caldaza.mobile.service.request.FiltroColuna;
import br.caldaza.mobile.service.request.RequerimentoRequest;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

import java.util.List;

/**
 * Screen where the student picks a payment method and, if offered, the private-print discount. It
 * then either opens the payment summary or submits the requirement directly. It implements
 * RequirementSubmitView so the presenter can report the created requirement or an error.
 */
public class PaymentChooserActivity extends BaseActivity
    implements RequirementSubmitView
{
  @BindView( R.id.payment_continue_btn )
  Button continueBtn;
  @BindView( R.id.payment_chooser_description_header )
  TextView descriptionHeader;
  @BindView( R.id.payment_chooser_radio_group )
  RadioGroup paymentMethodsGroup;
  @BindView( R.id.progress )
  ProgressBar progressBar;
  @BindView( R.id.payment_chooser_requirement_create_date )
  TextView requirementCreateDate;
  @BindView( R.id.requirement_discount )
  CheckBox requirementDiscountCheck;
  @BindView( R.id.payment_chooser_requirement_solution_date )
  TextView requirementSolutionDate;
  @BindView( R.id.payment_chooser_requirement_text )
  TextView requirementText;
  @BindView( R.id.payment_chooser_service_tax )
  TextView serviceTaxText;
  @BindView( R.id.toolbar )
  Toolbar toolbar;
  /**
   * Rebuilt on every continue tap from studentData, paymentSubmission and requiredFilters, so it
   * reflects the choice made at that tap.
   */
  private RequirementSubmission        paymentRequest;
  /**
   * printForm and totalValue are set by preparePayment to "P" and the discounted fee when the
   * discount box is checked, or to "" and the full fee when it is not. They keep these defaults
   * until the first tap.
   */
  private String                       printForm         = "";
  private RequirementSubmitPresenter       presenter;
  private RequerimentoRequest          paymentSubmission;
  private RequestDetails               requirementData;
  private DadosAluno                   studentData;
  /**
   * Besides going to the summary screen, this is the value sent to analytics after creation,
   * rounded to an int.
   */
  private double                       totalValue        = 0d;
  /**
   * Copied from the intent and placed unchanged into each RequirementSubmission.
   */
  private List< FiltroColuna > requiredFilters;

  @Override
  protected String getScreenName()
  {
    return "Criação de Requerimento - Forma de Pagamento";
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_payment_chooser;
  }

  /**
   * Request code 2 is the one used to open PaymentSummaryActivity. A RESULT_OK from it is
   * forwarded as this screen's own result before it closes, so the whole chain of screens unwinds
   * back to its caller. Other codes and results are ignored.
   */
  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data )
  {
    if ( resultCode == RESULT_OK )
    {
      switch ( requestCode )
      {
        case 2:
          setResult( RESULT_OK );
          finish();
          break;

      }
    }
  }

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    // The view fields are read right after this call, so they must already be bound when it
    // returns.
    super.onCreate( savedInstanceState );

    setSupportActionBar(toolbar);
    android.support.v7.app.ActionBar ab = getSupportActionBar();
    if ( ab != null )
    {
      ab.setDisplayHomeAsUpEnabled(true);
    }

    // The presenter gets this activity when it is created, and onResume attaches it again before
    // any tap can submit.
    presenter = new RequirementSubmitPresenter( this );

    // Without extras, no requirement data is loaded and the radio group stays empty, but the
    // listeners below are still installed.
    if ( getIntent() != null && getIntent().getExtras() != null )
    {
      Bundle extras = getIntent().getExtras();

      this.requirementData = (RequestDetails) extras.getSerializable( "requirementDataResponse" );
      this.studentData = (DadosAluno) extras.getSerializable( "studentData" );
      // The list arrives as a Serializable, so this cast to List<FiltroColuna> is unchecked.
      this.requiredFilters = (List< FiltroColuna >) extras.getSerializable( "requiredFilters" );

      descriptionHeader.setText( requirementData.getObservations() );
      requirementText.setText( requirementData.getDeclarationText() );
      requirementCreateDate.setText( requirementData.getRequestDate() );
      requirementSolutionDate.setText( requirementData.getExpectedSolutionDate() );

      // The fee label is the slugified fee name, a colon, a line break, "R$ " and the fee value in
      // the locale decimal format.
      final String feeName = AppUtils.slugify( requirementData.getFeeName() );
      serviceTaxText.setText( (feeName)
                              + ":\nR$ " + LocaleFormats.createDecimalFormat().format( requirementData.getFeeValue() ) );

      // The checkbox appears only when the requirement offers a discount. Its label shows the
      // percent and the discounted value exactly as returned, without the decimal format used for
      // the fee above.
      if ( requirementData.hasDiscount() )
      {
        requirementDiscountCheck.setVisibility( View.VISIBLE );
        requirementDiscountCheck.setText(
            "Impressão particular - desconto de " + requirementData.getDiscountPercent() + "%\n"
            + "Valor com desconto - R$" + requirementData.getDiscountedFeeValue() );
      }

      // One radio button is added per payment method, in list order. The value becomes its label
      // and the key its tag, and the continue button later switches on that key ("B" or "M").
      for ( int counter = 0; counter < requirementData.getPaymentMethods().size(); counter++ )
      {
        KeyValue element = requirementData.getPaymentMethods().get( counter );
        RadioButton rdbtn = new RadioButton( this );

        rdbtn.setText( element.getValue() );
        rdbtn.setTag( element.getKey() );
        paymentMethodsGroup.addView( rdbtn );
      }
    }
    // Any change of selection enables the continue button.
    paymentMethodsGroup.setOnCheckedChangeListener( createCheckedChangeListener() );

    continueBtn.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick( View view )
      {
        // The checked id leads back to the radio button that was added in onCreate, and its tag
        // holds the payment-method key.
        int selectedId = paymentMethodsGroup.getCheckedRadioButtonId();
        final View radioButton = paymentMethodsGroup.findViewById( selectedId );
        switch ( (String) radioButton.getTag() )
        {
          // For "B" nothing is submitted here. The request, the requirement data, the print form
          // and the total go to the summary screen, which does the submitting, and request code 2
          // links its result to onActivityResult.
          case "B": //Boleto

            final Bundle extras = new Bundle();

            // preparePayment must run first because it sets printForm, totalValue and
            // paymentSubmission, which the following lines read.
            preparePayment( "B" );

            paymentRequest = new RequirementSubmission( studentData, paymentSubmission, requiredFilters );
            extras.putSerializable( "requirementDataResponse", requirementData );
            extras.putSerializable( "jsonObjectRequest", paymentRequest );
            extras.putString( "printForm", printForm );
            extras.putDouble( "totalValue", totalValue );

            final Intent intent = new Intent( PaymentChooserActivity.this, PaymentSummaryActivity.class );
            intent.putExtras( extras );
            startActivityForResult( intent, 2 );

            break;

          // This path submits from this screen. onRequirementCreated or showError hides the
          // progress bar again. The button stays off until showError, so one tap files one
          // requirement. A tag other than "B" or "M" does nothing.
          case "M":

            // As with "B", preparePayment has to come before the RequirementSubmission is built so
            // that the request carries this tap's method and discount choice.
            preparePayment( "M" );

            paymentRequest = new RequirementSubmission( studentData, paymentSubmission, requiredFilters );

            presenter.submit( paymentRequest );

            progressBar.setVisibility( View.VISIBLE );
            continueBtn.setEnabled( false );

            break;
        }
      }
    } );
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Counterpart of attachView in onResume.
    presenter.detachView();
  }

  /**
   * Reads the discount checkbox at tap time, so checking or unchecking it between taps changes the
   * next request. For example, with a fee of 100 and a discounted fee of 80, a checked box gives
   * printForm "P" and a total of 80, and an unchecked box gives "" and 100. The discounted value
   * is taken from requirementData, not computed here.
   */
  private void preparePayment( String paymentMethod )
  {
    if ( requirementDiscountCheck.isChecked() )
    {
      printForm = "P"; //Impressão particular
      totalValue = requirementData.getDiscountedFeeValue();
    }
    else
    {
      printForm = "";
      totalValue = requirementData.getFeeValue();
    }

    // Apart from the method and print form, every argument is copied as is from requirementData:
    // the type code, the parent and reopened sequence numbers, and the scholarship-renewal flag.
    paymentSubmission = new RequerimentoRequest(
        requirementData.getRequestTypeCode(),
        paymentMethod,
        printForm,
        requirementData.getParentRequestSeq(),
        requirementData.getReopenedRequestSeq(),
        requirementData.isScholarshipRenewal() );

  }

  private RadioGroup.OnCheckedChangeListener createCheckedChangeListener()
  {
    return new RadioGroup.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged( RadioGroup group, int checkedId )
      {
        continueBtn.setEnabled( true );
      }
    };
  }

  /**
   * Reached after the "M" submission. The click event carries the new request sequence and the
   * total rounded by Math.round, so 80.5 is sent as 81.
   */
  @Override
  public void onRequirementCreated( RequestConfirmation confirmation )
  {
    progressBar.setVisibility( View.GONE );

    AnalyticsTracker.trackScreenOpen( getApplicationContext(), "Criação de Requerimento - Confirmação" );
    AnalyticsTracker.trackClickWithIntValue( this, "Novo Requerimento", "Confirmação de Requerimento", String.valueOf( confirmation.getRequestSeq() ), ( int ) Math.round( totalValue ) );

    // The OK button and cancelling the dialog do the same thing: open RequirementActivity, set
    // RESULT_OK and finish. Either way of leaving the dialog also leaves this screen.
    new CustomAlertDialog.Builder( this )
        .setMessage( confirmation.getConfirmationMessage() )
        .setIcon( android.support.v4.content.ContextCompat.getDrawable( this, R.drawable.ic_alert_success ) )
        .setFirstButton( getString( R.string.alert_btn_txt_ok ), new View.OnClickListener()
        {
          @Override
          public void onClick( View view )
          {
            final Intent intent = new Intent( PaymentChooserActivity.this, RequirementActivity.class );
            PaymentChooserActivity.this.startActivity( intent );
            setResult( RESULT_OK );
            finish();
          }
        } )
        .setOnCancelListener( new DialogInterface.OnCancelListener()
        {
          @Override
          public void onCancel( DialogInterface dialog )
          {
            final Intent intent = new Intent( PaymentChooserActivity.this, RequirementActivity.class );
            PaymentChooserActivity.this.startActivity( intent );
            setResult( RESULT_OK );
            finish();
          }
        } )
        .build()
        .show();
  }

  /**
   * Re-enabling the continue button lets the student try again. The dialog's button gets no action
   * of its own.
   */
  @Override
  public void showError( String error )
  {
    progressBar.setVisibility( View.GONE );
    continueBtn.setEnabled( true );
    new CustomAlertDialog.Builder( this )
        .setMessage( error )
        .setFirstButton( getString( R.string.alert_btn_txt_ok ), null )
        .build()
        .show();
  }

  /**
   * The up arrow behaves like back, and the item is still passed on to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    int id = item.getItemId();
    if ( id == android.R.id.home )
    {
      onBackPressed();
    }

    return super.onOptionsItemSelected( item );
  }

  /**
   * Runs on every resume, including the first one right after onCreate.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    presenter.attachView( this );
  }

}
