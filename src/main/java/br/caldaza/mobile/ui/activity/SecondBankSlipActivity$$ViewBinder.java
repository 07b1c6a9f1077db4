/*
 * Binds the second-bank-slip screen's views to fields of a SecondBankSlipActivity through
 * ButterKnife's Finder, and wires three of those views to the activity's click handlers. bind
 * creates a SecondBankSlipBinder, and its constructor does every lookup at once. The returned
 * Unbinder reverses the work. The binder keeps the three clickable views so that unbind can detach
 * their listeners after it nulls the target's fields. Each binder can be unbound only once; a
 * second call throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife's ViewBinder contract calls bind. T can be any subclass of the activity, so the same
 * binding also covers subclasses.
 */
public class SecondBankSlipActivity$$ViewBinder<T extends SecondBankSlipActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SecondBankSlipBinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between binding and unbinding. target becomes null
   * once unbind has run, and that is how a repeated unbind is detected.
   */
  protected static class SecondBankSlipBinder<T extends SecondBankSlipActivity> implements Unbinder {
    protected T target;

    /**
     * This field and the two below are kept only so unbind can remove the click listener that was
     * set on each view.
     */
    private View clearEmailView;

    private View sendEmailView;

    private View copyBarCodeView;

    protected SecondBankSlipBinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType looks up the id in source and casts the result to the given
      // class. The quoted text names the field in the failure message when the view is missing or
      // has another type.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.orLabelHolder = finder.findRequiredViewAsType(source, R.id.bank_slip_or_holder, "field 'orLabelHolder'", FrameLayout.class);
      target.secondaryEmailInput = finder.findRequiredViewAsType(source, R.id.secondary_email_txt, "field 'secondaryEmailInput'", EditText.class);
      target.secondaryEmailHolder = finder.findRequiredViewAsType(source, R.id.secondary_email_holder, "field 'secondaryEmailHolder'", TextInputLayout.class);
      // Clickable views are first fetched as plain Views because each one is both stored on the
      // target through castView and given a listener.
      clearEmailView = finder.findRequiredView(source, R.id.secondary_email_clear, "field 'clearSecondaryEmailInput' and method 'clearSecondaryEmailInput'");
      target.clearSecondaryEmailInput = finder.castView(clearEmailView, R.id.secondary_email_clear, "field 'clearSecondaryEmailInput'");
      // DebouncingOnClickListener calls doClick, which forwards to the activity's handler. target
      // is final so that the anonymous class can capture it.
      clearEmailView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.clearSecondaryEmailInput();
        }
      });
      target.bankSlipBarCode = finder.findRequiredViewAsType(source, R.id.bank_slip_info_bar_code, "field 'bankSlipBarCode'", TextView.class);
      target.mainEmailTxt = finder.findRequiredViewAsType(source, R.id.main_email_txt, "field 'mainEmailTxt'", TextView.class);
      target.mainEmailLabel = finder.findRequiredViewAsType(source, R.id.main_email_label, "field 'mainEmailLabel'", TextView.class);
      sendEmailView = finder.findRequiredView(source, R.id.send_bank_slip_email_btn, "field 'sendEmailBtn' and method 'sendSecondBankSlipEmail'");
      target.sendEmailBtn = finder.castView(sendEmailView, R.id.send_bank_slip_email_btn, "field 'sendEmailBtn'");
      sendEmailView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.sendSecondBankSlipEmail();
        }
      });
      target.expirationDateTxt = finder.findRequiredViewAsType(source, R.id.expiration_date, "field 'expirationDateTxt'", TextView.class);
      copyBarCodeView = finder.findRequiredView(source, R.id.bank_slip_copy_bar_code_btn, "field 'copyBarCodeBtn' and method 'copyBarCode'");
      target.copyBarCodeBtn = finder.castView(copyBarCodeView, R.id.bank_slip_copy_bar_code_btn, "field 'copyBarCodeBtn'");
      copyBarCodeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.copyBarCode();
        }
      });
      target.totalValueTxt = finder.findRequiredViewAsType(source, R.id.value_text, "field 'totalValueTxt'", TextView.class);
      target.cardHeader = finder.findRequiredViewAsType(source, R.id.bank_slip_card_header, "field 'cardHeader'", CardView.class);
      target.orBtnImgView = finder.findRequiredViewAsType(source, R.id.or_btn_img_view, "field 'orBtnImgView'", ImageView.class);
      target.orTxt = finder.findRequiredViewAsType(source, R.id.or_txt, "field 'orTxt'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, because the first one sets this.target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.orLabelHolder = null;
      target.secondaryEmailInput = null;
      target.secondaryEmailHolder = null;
      target.clearSecondaryEmailInput = null;
      target.bankSlipBarCode = null;
      target.mainEmailTxt = null;
      target.mainEmailLabel = null;
      target.sendEmailBtn = null;
      target.expirationDateTxt = null;
      target.copyBarCodeBtn = null;
      target.totalValueTxt = null;
      target.cardHeader = null;
      target.orBtnImgView = null;
      target.orTxt = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views no
      // longer reach the activity after unbinding.
      clearEmailView.setOnClickListener(null);
      clearEmailView = null;
      sendEmailView.setOnClickListener(null);
      sendEmailView = null;
      copyBarCodeView.setOnClickListener(null);
      copyBarCodeView = null;

      this.target = null;
    }
  }
}
