/*
 * Connects RequirementBankSlipActivity to its layout. bind creates a BankSlipBinding that looks up
 * each required view by id and stores it in the activity's fields. It also wires the copy and
 * submit buttons to copyBarCode and submitRequirement through debounced click listeners. The
 * binding keeps the target and both button views so that unbind can later null the activity's
 * fields, remove the two listeners and drop its own references. A second unbind throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Classe gerada por ButterKnife.
 */
public class RequirementBankSlipActivity$$ViewBinder<T extends br.caldaza.mobile.ui.activity.RequirementBankSlipActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a new binding, and the returned Unbinder is the only handle that can later
    // clear the fields and listeners set here.
    return new BankSlipBinding<>(target, finder, source);
  }

  /**
   * Vinculação das views da activity de boleto bancário de requerimento.
   */
  protected static class BankSlipBinding<T extends br.caldaza.mobile.ui.activity.RequirementBankSlipActivity> implements Unbinder {
    /**
     * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener that points back at the activity.
     */
    private View copyButton;

    private View submitButton;

    protected BankSlipBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup requires the id to exist in source with the given view class, and the quoted
      // text names the field if the lookup fails.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.bankSlipInfo = finder.findRequiredViewAsType(source, R.id.bank_slip_info, "field 'bankSlipInfo'", TextView.class);
      target.bankSlipValue = finder.findRequiredViewAsType(source, R.id.bank_slip_value, "field 'bankSlipValue'", TextView.class);
      target.bankSlipExpDate = finder.findRequiredViewAsType(source, R.id.bank_slip_exp_date, "field 'bankSlipExpDate'", TextView.class);
      target.bankSlipBarCode = finder.findRequiredViewAsType(source, R.id.bank_slip_bar_code, "field 'bankSlipBarCode'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      // The same local view is reused for both buttons, so each listener has to be attached before
      // view is reassigned.
      view = finder.findRequiredView(source, R.id.bank_splip_copy_btn, "method 'copyBarCode'");
      copyButton = view;
      // DebouncingOnClickListener drops clicks that arrive while a previous one is still pending,
      // so a double tap does not call copyBarCode twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override 
        public void doClick(View view) {
          target.copyBarCode();
        }
      });
      view = finder.findRequiredView(source, R.id.bank_splip_submit_btn, "method 'submitRequirement'");
      submitButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override 
        public void doClick(View view) {
          target.submitRequirement();
        }
      });
    }

    @Override 
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is cleared at the end of this method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.bankSlipInfo = null;
      target.bankSlipValue = null;
      target.bankSlipExpDate = null;
      target.bankSlipBarCode = null;
      target.progressBar = null;

      // Removing the listeners drops the anonymous classes' reference to target, so the buttons no
      // longer hold on to the activity.
      copyButton.setOnClickListener(null);
      copyButton = null;
      submitButton.setOnClickListener(null);
      submitButton = null;

      this.target = null;
    }
  }
}
