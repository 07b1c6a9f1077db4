/*
 * Binds NewComplaintActivity's step tabs, toolbar and next button, and clears them on unbind. The
 * type parameter T lets subclasses of the activity reuse this binder, and the protected unbinder
 * class and constructor let a subclass binder extend it. Only the next button gets a click
 * listener, which routes taps to onClickNextButton through a debouncing listener.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import br.caldaza.mobile.R;
import br.caldaza.mobile.ui.customView.TabStepsCustomView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewComplaintActivity$$ViewBinder<T extends NewComplaintActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        return new NewComplaintUnbinder<>(target, finder, source);
    }

    protected static class NewComplaintUnbinder<T extends NewComplaintActivity> implements Unbinder {

        protected T target;

        /**
         * Kept so that unbind can remove the listener after target.nextButton has been nulled.
         */
        private View nextButton;

        protected NewComplaintUnbinder(final T target, Finder finder, Object source) {

            this.target = target;

            target.tabSteps = finder.findRequiredViewAsType(source, R.id.tab_steps, "field 'tabSteps'", TabStepsCustomView.class);

            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

            View v = finder.findRequiredView(source, R.id.button_next_step, "field 'nextButton' and method 'onClickNextButton'");

            target.nextButton = finder.castView(v, R.id.button_next_step, "field 'nextButton'");

            nextButton = v;

            v.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View arg0) {

                    target.onClickNextButton();
                }
            });
        }

        @Override
        public void unbind() {

            // A second unbind throws because the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tabSteps = null;

            target.toolbar = null;

            target.nextButton = null;

            nextButton.setOnClickListener(null);

            nextButton = null;

            target = null;
        }
    }
}
