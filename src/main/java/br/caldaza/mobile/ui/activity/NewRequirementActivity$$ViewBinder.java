/*
 * Connects a NewRequirementActivity to its layout: the unbinder that bind creates looks up the tab
 * strip, toolbar and next button in source, assigns them to the activity and routes next-button
 * clicks to onClickNextButton. unbind reverses this once, nulling the three fields, removing the
 * click listener and forgetting the activity.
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

public class NewRequirementActivity$$ViewBinder<T extends NewRequirementActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RequirementActivityUnbinder<>(target, finder, source);
    }

    protected static class RequirementActivityUnbinder<T extends NewRequirementActivity> implements Unbinder {
        protected T target;

        private View nextButtonView;

        protected RequirementActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tabSteps = finder.findRequiredViewAsType(source, R.id.tab_steps, "field 'tabSteps'", TabStepsCustomView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            // A required lookup, so a layout without this id fails at bind time; the text names
            // both users of the view, the field and the click method.
            view = finder.findRequiredView(source, R.id.button_next_step, "field 'nextButton' and method 'onClickNextButton'");
            target.nextButton = (Button) finder.castView(view, R.id.button_next_step, "field 'nextButton'");
            // Kept so the listener can still be removed in unbind after the activity's nextButton
            // field is nulled.
            nextButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickNextButton();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind: after the first one, target is null and the listener
            // is already gone.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tabSteps = null;
            target.toolbar = null;
            target.nextButton = null;

            nextButtonView.setOnClickListener(null);
            nextButtonView = null;

            this.target = null;
        }
    }
}
