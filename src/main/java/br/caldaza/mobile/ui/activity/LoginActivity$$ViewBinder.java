/*
 * Connects LoginActivity's view fields and click handlers to the views found under source, and
 * later undoes that connection. bind only creates a LoginUnbinder, and its constructor does every
 * lookup. It casts views into the activity's fields and gives each clickable view a debouncing
 * listener that calls the matching activity method. The unbinder keeps its own reference to each
 * view that got a listener, so unbind can detach those listeners after the activity's fields are
 * nulled. An unbinder can be unbound only once, because it nulls its target at the end and a
 * second call throws.
 */
package br.caldaza.mobile.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity$$ViewBinder implements ViewBinder<LoginActivity> {
    @Override
    public Unbinder bind(Finder finder, LoginActivity target, Object source) {
        // The returned Unbinder is the only handle for clearing these bindings; without calling
        // its unbind, the listeners and field references stay in place.
        return new LoginUnbinder(target, finder, source);
    }

    private static final class LoginUnbinder implements Unbinder {
        private LoginActivity target;

        /**
         * Each of these six view fields holds a view whose listener unbind must remove. Three of
         * them (forgot password, footer, forgot registration) have no matching field on the
         * activity at all.
         */
        private View submitBtnView;

        private View clearRegBtnView;

        private View clearPassBtnView;

        private View forgotRegistrationView;

        private View forgotPasswordView;

        private View footerView;

        LoginUnbinder(final LoginActivity target, final Finder finder, Object source) {
            this.target = target;

            View view;
            target.inputRegistration = finder.findRequiredViewAsType(source, R.id.input_registration, "field 'inputRegistration'", EditText.class);
            target.inputPassword = finder.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", EditText.class);
            // findRequiredView fails with the given description if the id is missing, so a layout
            // without this button breaks binding at this point.
            view = finder.findRequiredView(source, R.id.login_btn, "field 'submitBtn' and method 'submitClick'");
            target.submitBtn = finder.castView(view, R.id.login_btn, "field 'submitBtn'");
            submitBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.submitClick();
                }
            });
            view = finder.findRequiredView(source, R.id.input_clear_reg_btn, "field 'inputClearRegBtn' and method 'clearInput'");
            target.inputClearRegBtn = finder.castView(view, R.id.input_clear_reg_btn, "field 'inputClearRegBtn'");
            clearRegBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Both clear buttons route to the same clearInput. castParam turns the clicked
                    // view into the Button parameter so clearInput can tell the two apart by id.
                    target.clearInput(finder.<Button>castParam(p0, "doClick", 0, "clearInput", 0));
                }
            });
            view = finder.findRequiredView(source, R.id.input_clear_pass_btn, "field 'inputClearPassBtn' and method 'clearInput'");
            target.inputClearPassBtn = finder.castView(view, R.id.input_clear_pass_btn, "field 'inputClearPassBtn'");
            clearPassBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clearInput(finder.<Button>castParam(p0, "doClick", 0, "clearInput", 0));
                }
            });
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
            view = finder.findRequiredView(source, R.id.forgot_password, "method 'openForgotPasswordUrl'");
            forgotPasswordView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.openForgotPasswordUrl();
                }
            });
            view = finder.findRequiredView(source, R.id.footer, "method 'openSignInPage'");
            footerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // openSignInPage and onClickForgotRegistration receive the clicked view, while
                    // the other handlers take no argument.
                    target.openSignInPage(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.forgot_registration, "method 'onClickForgotRegistration'");
            forgotRegistrationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickForgotRegistration(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // Guards against a second unbind, since target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.inputRegistration = null;
            target.inputPassword = null;
            target.submitBtn = null;
            target.inputClearRegBtn = null;
            target.inputClearPassBtn = null;
            target.progressBar = null;

            // Listeners are removed through the unbinder's own references, because the activity's
            // fields were nulled above and three of these views never had a field.
            submitBtnView.setOnClickListener(null);
            submitBtnView = null;
            clearRegBtnView.setOnClickListener(null);
            clearRegBtnView = null;
            clearPassBtnView.setOnClickListener(null);
            clearPassBtnView = null;
            forgotPasswordView.setOnClickListener(null);
            forgotPasswordView = null;
            footerView.setOnClickListener(null);
            footerView = null;
            forgotRegistrationView.setOnClickListener(null);
            forgotRegistrationView = null;

            target = null;
        }
    }
}
