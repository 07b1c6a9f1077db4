/*
 * Binds the eleven views of the payment summary screen to the activity's fields and wires the
 * continue button to the activity's onTapOnCuntinueButton. unbind undoes both. The constructor
 * does all the lookups, so a required view that is missing, or of the wrong type, fails during
 * bind. The unbinder keeps its own reference to the continue button because the activity has no
 * field for it, and unbind needs that reference to remove the click listener.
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

public class PaymentSummaryActivity$$ViewBinder<T extends PaymentSummaryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PaymentSummaryUnbinder<>(target, finder, source);
  }

  protected static class PaymentSummaryUnbinder<T extends PaymentSummaryActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; the activity has no field for this
     * button.
     */
    private View continueButton;

    protected PaymentSummaryUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Holds the one view that is looked up without a type, because only its click listener is
      // needed.
      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.requirementDescriptionHeader = finder.findRequiredViewAsType(source, R.id.payment_description_header, "field 'requirementDescriptionHeader'", TextView.class);
      target.studentRegistration = finder.findRequiredViewAsType(source, R.id.payment_student_registration, "field 'studentRegistration'", TextView.class);
      target.studentName = finder.findRequiredViewAsType(source, R.id.payment_student_name, "field 'studentName'", TextView.class);
      target.studentCpf = finder.findRequiredViewAsType(source, R.id.payment_student_cpf, "field 'studentCpf'", TextView.class);
      target.studentPhoneNumber = finder.findRequiredViewAsType(source, R.id.payment_student_phone_number, "field 'studentPhoneNumber'", TextView.class);
      target.studentCellphoneNumber = finder.findRequiredViewAsType(source, R.id.payment_student_cell_number, "field 'studentCellphoneNumber'", TextView.class);
      target.studentEmail = finder.findRequiredViewAsType(source, R.id.payment_student_email, "field 'studentEmail'", TextView.class);
      target.requirementNumber = finder.findRequiredViewAsType(source, R.id.payment_requirement_number, "field 'requirementNumber'", TextView.class);
      target.requirementDescription = finder.findRequiredViewAsType(source, R.id.payment_requirement_description, "field 'requirementDescription'", TextView.class);
      // The quoted text names the method that needs this view, for the failure raised when the
      // view is missing.
      view = finder.findRequiredView(source, R.id.payment_summary_continue_btn, "method 'onTapOnCuntinueButton'");
      continueButton = view;
      // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
      // calls the activity method once. The anonymous listener captures target, which is why
      // unbind clears it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onTapOnCuntinueButton();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because target was already cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.requirementDescriptionHeader = null;
      target.studentRegistration = null;
      target.studentName = null;
      target.studentCpf = null;
      target.studentPhoneNumber = null;
      target.studentCellphoneNumber = null;
      target.studentEmail = null;
      target.requirementNumber = null;
      target.requirementDescription = null;

      // Removing the listener drops the view's link to the target through the captured reference.
      // The button field is then released as well.
      continueButton.setOnClickListener(null);
      continueButton = null;

      this.target = null;
    }
  }
}
