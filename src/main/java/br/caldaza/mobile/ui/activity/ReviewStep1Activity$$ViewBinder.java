/*
 * Looks up each bound view of ReviewStep1Activity by resource id in the given source and stores it
 * in the matching activity field, then hands back an Unbinder that later sets those same fields to
 * null. bind only creates the unbinder, and the unbinder's constructor does every lookup at once.
 * unbind may run only once per bind, because a second call throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReviewStep1Activity$$ViewBinder implements ViewBinder<ReviewStep1Activity> {
  @Override
  public Unbinder bind(Finder finder, ReviewStep1Activity target, Object source) {
    return new ReviewStep1Unbinder(target, finder, source);
  }

  /**
   * Holds the activity between bind and unbind, and it owns the only path that clears the view
   * fields.
   */
  private static final class ReviewStep1Unbinder implements Unbinder {
    /**
     * A null here means unbind has already run, and the check in unbind depends on that.
     */
    private ReviewStep1Activity target;

    ReviewStep1Unbinder(ReviewStep1Activity target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and
      // the quoted text names the field in that failure.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.reviewTitle = finder.findRequiredViewAsType(source, R.id.review_scheduled_service_title, "field 'reviewTitle'", TextView.class);
      target.nextStepBtn = finder.findRequiredViewAsType(source, R.id.reviewNextStep, "field 'nextStepBtn'", Button.class);
      target.radioGroup = finder.findRequiredViewAsType(source, R.id.review_radios, "field 'radioGroup'", RadioGroup.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.goodOption = finder.findRequiredViewAsType(source, R.id.good_option, "field 'goodOption'", RadioButton.class);
      target.mediumOption = finder.findRequiredViewAsType(source, R.id.medium_option, "field 'mediumOption'", RadioButton.class);
      target.badOption = finder.findRequiredViewAsType(source, R.id.bad_option, "field 'badOption'", RadioButton.class);
      target.reviewDescription = finder.findRequiredViewAsType(source, R.id.review_description, "field 'reviewDescription'", TextView.class);
      target.reviewContainer = finder.findRequiredViewAsType(source, R.id.review_container, "field 'reviewContainer'", CardView.class);
    }

    @Override public void unbind() {
      ReviewStep1Activity target = this.target;
      // A second unbind fails loudly instead of clearing fields on an activity that may have been
      // bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this the activity keeps no reference to its views, so any code that reads these
      // fields later gets null.
      target.toolbar = null;
      target.reviewTitle = null;
      target.nextStepBtn = null;
      target.radioGroup = null;
      target.progressBar = null;
      target.goodOption = null;
      target.mediumOption = null;
      target.badOption = null;
      target.reviewDescription = null;
      target.reviewContainer = null;

      this.target = null;
    }
  }
}
