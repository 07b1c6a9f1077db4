/*
 * Looks up the ten views of the payment-method screen by resource id, stores them in the
 * activity's fields, and clears those fields again on unbind. bind hands the work to a
 * PaymentChooserUnbinder, whose constructor does every lookup at once. The returned Unbinder keeps
 * the target until unbind is called. A view that is missing, or is not of the stated type, makes
 * findRequiredViewAsType fail during bind, and the quoted text names the field in that failure.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PaymentChooserActivity$$ViewBinder<T extends PaymentChooserActivity> implements ViewBinder<T> {
  /**
   * The source is what the Finder searches for views. The caller must keep the returned object to
   * undo the bindings later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PaymentChooserUnbinder<>(target, finder, source);
  }

  protected static class PaymentChooserUnbinder<T extends PaymentChooserActivity> implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    protected T target;

    protected PaymentChooserUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.requirementText = finder.findRequiredViewAsType(source, R.id.payment_chooser_requirement_text, "field 'requirementText'", TextView.class);
      target.descriptionHeader = finder.findRequiredViewAsType(source, R.id.payment_chooser_description_header, "field 'descriptionHeader'", TextView.class);
      target.requirementCreateDate = finder.findRequiredViewAsType(source, R.id.payment_chooser_requirement_create_date, "field 'requirementCreateDate'", TextView.class);
      target.requirementSolutionDate = finder.findRequiredViewAsType(source, R.id.payment_chooser_requirement_solution_date, "field 'requirementSolutionDate'", TextView.class);
      target.serviceTaxText = finder.findRequiredViewAsType(source, R.id.payment_chooser_service_tax, "field 'serviceTaxText'", TextView.class);
      target.paymentMethodsGroup = finder.findRequiredViewAsType(source, R.id.payment_chooser_radio_group, "field 'paymentMethodsGroup'", RadioGroup.class);
      target.continueBtn = finder.findRequiredViewAsType(source, R.id.payment_continue_btn, "field 'continueBtn'", Button.class);
      target.requirementDiscountCheck = finder.findRequiredViewAsType(source, R.id.requirement_discount, "field 'requirementDiscountCheck'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws here rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every bound field is set back to null, so the activity no longer refers to its views and a
      // field read after unbind is null.
      target.toolbar = null;
      target.progressBar = null;
      target.requirementText = null;
      target.descriptionHeader = null;
      target.requirementCreateDate = null;
      target.requirementSolutionDate = null;
      target.serviceTaxText = null;
      target.paymentMethodsGroup = null;
      target.continueBtn = null;
      target.requirementDiscountCheck = null;

      this.target = null;
    }
  }
}
