/*
 * Shows the student's details and the requirement instructions, and submits the
 * RequirementSubmission received from PaymentChooserActivity. When the presenter reports success,
 * it displays the confirmation message and number. The confirmation is kept in a Bundle field,
 * which is copied into the saved state and later into the extras for RequirementBankSlipActivity.
 * The continue button opens that screen with request code 2. A RESULT_OK from it is passed up and
 * closes this screen, which in turn closes the chooser.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;
import br.caldaza.mobile.analytics.AnalyticsTracker;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.callback.RequirementSubmitView;
import br.caldaza.mobile.presenter.RequirementSubmitPresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

public class PaymentSummaryActivity extends BaseActivity
    implements RequirementSubmitView
{
  @BindView( R.id.progress )
  ProgressBar progressBar;
  @BindView( R.id.payment_requirement_description )
  TextView requirementDescription;
  @BindView( R.id.payment_description_header )
  TextView requirementDescriptionHeader;
  @BindView( R.id.payment_requirement_number )
  TextView requirementNumber;
  @BindView( R.id.payment_student_cell_number )
  TextView studentCellphoneNumber;
  @BindView( R.id.payment_student_cpf )
  TextView studentCpf;
  @BindView( R.id.payment_student_email )
  TextView studentEmail;
  @BindView( R.id.payment_student_name )
  TextView studentName;
  @BindView( R.id.payment_student_phone_number )
  TextView studentPhoneNumber;
  @BindView( R.id.payment_student_registration )
  TextView studentRegistration;
  @BindView( R.id.toolbar )
  Toolbar toolbar;
  /**
   * Collects what has to survive recreation and what the bank-slip screen needs. After success it
   * holds the confirmation, and after a continue tap it also holds the requirement data and print
   * form. It is created empty in each onCreate and then refilled from any saved confirmation.
   */
  private Bundle                 bundle;
  /**
   * "P" or "" as chosen on the previous screen, forwarded unchanged to the bank-slip screen.
   */
  private String                 printForm;
  private RequirementSubmitPresenter presenter;
  private RequirementSubmission  paymentRequest;
  private RequestDetails         requirementData;
  private UserSession            student;
  /**
   * Used only as the value of the analytics event on success.
   */
  private double                 totalValue;

  @Override
  protected String getScreenName()
  {
    return "Criação de Requerimento - Resumo de Pagamento";
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_payment_summary;
  }

  /**
   * Request code 2 belongs to the bank-slip screen. Its RESULT_OK is forwarded and this screen
   * closes, so the chooser above also receives RESULT_OK.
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
    super.onCreate( savedInstanceState );

    bundle = new Bundle();

    setSupportActionBar(toolbar);
    android.support.v7.app.ActionBar ab = getSupportActionBar();
    if ( ab != null )
    {
      ab.setDisplayHomeAsUpEnabled(true);
    }

    presenter = new RequirementSubmitPresenter( this );

    // The student details shown come from the stored session, not from the request being
    // submitted.
    student = SessionPreferences.getInstance( getApplication() );

    if ( getIntent() != null && getIntent().getExtras() != null )
    {
      Bundle extras = getIntent().getExtras();

      this.requirementData = (RequestDetails) extras.getSerializable( "requirementDataResponse" );
      paymentRequest = (RequirementSubmission) extras.getSerializable( "jsonObjectRequest" );
      // A missing "totalValue" extra reads as 0.0.
      this.totalValue = extras.getDouble( "totalValue" );
      this.printForm = extras.getString( "printForm" );

      studentRegistration.setText( student.getRegistration() );
      studentName.setText( student.getUserName() );
      // Each field gets a fixed label prefix, and both phone numbers pass through
      // AppUtils.maskPhone before display.
      studentCpf.setText( "CPF: " + student.getUserCpf() );
      studentEmail.setText( "Email: " + student.getStudentEmail() );
      studentPhoneNumber.setText( "Telefone: " + AppUtils.maskPhone( student.getStudentPhone() ) );
      studentCellphoneNumber.setText( "Celular: " + AppUtils.maskPhone( student.getStudentCellphone() ) );
      // Lower-cased, trimmed, then only the first letter upper-cased, for example "  BRING ID CARD
      // " becomes "Bring id card".
      requirementDescription.setText( org.apache.commons.lang3.StringUtils.capitalize( requirementData.getInstructions().toLowerCase().trim() ) );

      // The request is submitted when the screen is first created. The result arrives in
      // onRequirementCreated or showError. A screen recreated (e.g. after a rotation) shows the
      // confirmation it kept instead of submitting again.
      if ( savedInstanceState == null )
      {
        presenter.submit( paymentRequest );
        progressBar.setVisibility( View.VISIBLE );
      }
      else if ( savedInstanceState.containsKey( "requirementResponse" ) )
      {
        // The saved confirmation is put back into bundle so it is saved again on the next
        // recreation and still reaches the bank-slip screen. A recreation with no saved
        // confirmation neither submits nor fills the header and number.
        RequestConfirmation confirmation = (RequestConfirmation) savedInstanceState.getSerializable( "requirementResponse" );
        requirementDescriptionHeader.setText( confirmation.getConfirmationMessage() );
        requirementNumber.setText( String.valueOf( confirmation.getRequestSeq() ) );
        bundle.putSerializable( "requirementResponse", confirmation );
      }
    }
  }

  @Override
  protected void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );
    // Copies whatever bundle holds into the saved state, so onCreate finds the confirmation under
    // "requirementResponse".
    outState.putAll( bundle );
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    presenter.detachView();
  }

  /**
   * Sends bundle to the bank-slip screen with the requirement data and print form added. The
   * confirmation is included only if success has already arrived.
   */
  @OnClick( R.id.payment_summary_continue_btn )
  public void onTapOnCuntinueButton()
  {
    bundle.putSerializable( "requirementDataResponse", requirementData );
    bundle.putSerializable( "printForm", printForm );

    Intent intent = new Intent( this, RequirementBankSlipActivity.class );
    intent.putExtras( bundle );
    startActivityForResult( intent, 2 );
  }

  /**
   * Storing the confirmation in bundle means both a recreated screen and the bank-slip screen
   * receive it.
   */
  @Override
  public void onRequirementCreated( RequestConfirmation confirmation )
  {
    progressBar.setVisibility( View.GONE );

    AnalyticsTracker.trackClickWithIntValue( this, "Novo Requerimento", "Confirmação de Requerimento", String.valueOf( confirmation.getRequestSeq() ), ( int ) Math.round( totalValue ) );

    requirementDescriptionHeader.setText( confirmation.getConfirmationMessage() );
    requirementNumber.setText( String.valueOf( confirmation.getRequestSeq() ) );

    bundle.putSerializable( "requirementResponse", confirmation );
  }

  /**
   * On failure the screen stays open with the dialog, and nothing is submitted again.
   */
  @Override
  public void showError( String error )
  {
    progressBar.setVisibility( View.GONE );
    new CustomAlertDialog.Builder( this )
        .setMessage( error )
        .setFirstButton( getString( R.string.alert_btn_txt_ok ), null )
        .build()
        .show();
  }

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
   * Runs on every resume, including the first one after onCreate; detachView in onDestroy is its
   * counterpart.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    presenter.attachView( this );
  }
}
