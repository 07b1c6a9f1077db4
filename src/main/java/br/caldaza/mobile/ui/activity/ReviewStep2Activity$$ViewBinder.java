/*
 * Looks up each bound view of ReviewStep2Activity by resource id in the given source and stores it
 * in the matching activity field, then returns an Unbinder that later sets those fields to null.
 * The unbinder's constructor does every lookup at once, and unbind may run only once per bind.
 */
package br.caldaza.mobile.ui.activity;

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

public final class ReviewStep2Activity$$ViewBinder implements ViewBinder<ReviewStep2Activity> {
  @Override
  public Unbinder bind(Finder finder, ReviewStep2Activity target, Object source) {
    return new ReviewStep2Unbinder(target, finder, source);
  }

  /**
   * Holds the activity so that unbind clears the same instance that was bound.
   */
  private static final class ReviewStep2Unbinder implements Unbinder {
    /**
     * A null here means unbind has already run.
     */
    private ReviewStep2Activity target;

    ReviewStep2Unbinder(ReviewStep2Activity target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has the wrong type; the
      // quoted text names the field in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.scheduledServiceTitle = finder.findRequiredViewAsType(source, R.id.review_scheduled_service_title, "field 'scheduledServiceTitle'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.submitReviewBtn = finder.findRequiredViewAsType(source, R.id.submit_review, "field 'submitReviewBtn'", Button.class);
      target.radioGroup = finder.findRequiredViewAsType(source, R.id.review_radios, "field 'radioGroup'", RadioGroup.class);
      target.reviewJustOption1 = finder.findRequiredViewAsType(source, R.id.review_just_opt_1, "field 'reviewJustOption1'", RadioButton.class);
      target.reviewJustOption2 = finder.findRequiredViewAsType(source, R.id.review_just_opt_2, "field 'reviewJustOption2'", RadioButton.class);
      target.reviewJustOption3 = finder.findRequiredViewAsType(source, R.id.review_just_opt_3, "field 'reviewJustOption3'", RadioButton.class);
    }

    @Override public void unbind() {
      ReviewStep2Activity target = this.target;
      // A repeated unbind fails loudly instead of clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Once these are nulled, the activity no longer keeps its views, and any later read of these
      // fields gets null.
      target.toolbar = null;
      target.scheduledServiceTitle = null;
      target.progressBar = null;
      target.submitReviewBtn = null;
      target.radioGroup = null;
      target.reviewJustOption1 = null;
      target.reviewJustOption2 = null;
      target.reviewJustOption3 = null;

      this.target = null;
    }
  }
}
