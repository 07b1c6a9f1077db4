/*
 * Binds RememberRegistrationActivity's views. bind returns an InnerUnbinder whose constructor
 * looks up each required view by id in the source, stores it in the activity's matching field, and
 * wires the continue button's click to onClickContinueBtn. Calling unbind clears those fields and
 * the click listener, and calling it a second time throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RememberRegistrationActivity$$ViewBinder implements ViewBinder<RememberRegistrationActivity> {
  @Override
  public Unbinder bind(Finder finder, RememberRegistrationActivity target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  private static final class InnerUnbinder implements Unbinder {
    private RememberRegistrationActivity target;

    /**
     * Kept apart from target.continueBtn so that unbind can still reach the button to remove its
     * listener after the activity field has been set to null.
     */
    private View viewContinueBtn;

    InnerUnbinder(final RememberRegistrationActivity target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.inputDateBirth = finder.findRequiredViewAsType(source, R.id.date_of_birth, "field 'inputDateBirth'", EditText.class);
      target.inputNumberIdentity = finder.findRequiredViewAsType(source, R.id.number_identity, "field 'inputNumberIdentity'", EditText.class);
      view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onClickContinueBtn'");
      target.continueBtn = (Button) finder.castView(view, R.id.continue_btn, "field 'continueBtn'");
      viewContinueBtn = view;
      // Butter Knife's debouncing listener drops any further clicks until the main thread has run
      // the re-enable it posts after the first click, so a rapid double tap reaches
      // onClickContinueBtn once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickContinueBtn(clicked);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      RememberRegistrationActivity target = this.target;
      // A null target means unbind already ran, and failing here keeps the listener removal below
      // from touching a view reference that was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.inputDateBirth = null;
      target.inputNumberIdentity = null;
      target.continueBtn = null;
      target.progress = null;

      viewContinueBtn.setOnClickListener(null);
      viewContinueBtn = null;

      this.target = null;
    }
  }
}
