/*
 * Binds EducationalContractActivity's progress bar, web view, radio button and submit button, and
 * routes taps on submit and cancel to onSubmitClick and onCancelClick. The unbinder does every
 * lookup in its constructor and keeps the two clicked views, so unbind can remove their listeners
 * and null the bound fields. T may be any subclass of the activity.
 */
package br.caldaza.mobile.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EducationalContractActivity$$ViewBinder<T extends EducationalContractActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ContractViewUnbinder<>(target, finder, source);
    }

    protected static class ContractViewUnbinder<T extends EducationalContractActivity> implements Unbinder {
        protected T target;

        protected ContractViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
            target.webView = finder.findRequiredViewAsType(source, R.id.iframe_container, "field 'webView'", WebView.class);
            target.radioBtn = finder.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioBtn'", RadioButton.class);
            View view;
            // Submit is found once, then cast to Button for the field and kept as a plain view for
            // its listener.
            view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onSubmitClick'");
            target.submitBtn = (Button) finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
            submitView = view;
            // The debouncing listener ignores a click that comes right after another, so a double
            // tap calls onSubmitClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onSubmitClick();
                }
            });
            // Cancel only needs a listener, so no field of the activity is set for it.
            view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
            cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCancelClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.progressBar = null;
            target.webView = null;
            target.radioBtn = null;
            target.submitBtn = null;

            // Clearing the listeners drops their hold on target, so the views no longer reach the
            // activity.
            submitView.setOnClickListener(null);
            submitView = null;

            cancelView.setOnClickListener(null);
            cancelView = null;

            this.target = null;
        }

        private View submitView;
        private View cancelView;
    }
}
