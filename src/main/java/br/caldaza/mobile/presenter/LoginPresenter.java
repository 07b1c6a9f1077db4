/*
 * Drives the login form by reading the typed identity and password from the view on every call and
 * passing them to LoginRepository. The login method submits the form on success or shows the
 * failure text, while validateCredentials only enables or disables the form based on the check.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.FormCallback;
import br.caldaza.mobile.domain.academic.LoginRepository;
import br.caldaza.mobile.domain.academic.LoginSource;
import br.caldaza.mobile.domain.callback.ResultListener;

/**
 * Presenter that authenticates and validates the credentials of the form
 */

public class LoginPresenter {

    private FormCallback view;
    private LoginSource source;

    public LoginPresenter(FormCallback view, Context context) {
        this.view = view;
        source = new LoginRepository(context.getApplicationContext());
    }

    public void login() {
        source.authenticate(this.view.getInput(), this.view.getPassword(), new ResultListener<String, String>() {

            @Override
            public void onSuccess(String value) {
                // The string returned on success is ignored; the view decides what submitting
                // means.
                view.onSubmit();
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }

    public void validateCredentials() {
        source.validateCredentials(this.view.getInput(), this.view.getPassword(), new ResultListener<String, String>() {

            @Override
            public void onSuccess(String value) {
                view.setEnabled(true);
            }

            @Override
            public void onError(String failure) {
                view.setEnabled(false);
            }
        });
    }
}
