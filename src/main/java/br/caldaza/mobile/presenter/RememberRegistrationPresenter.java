/*
 * Looks up a user's registrations for the forgotten registration screen by sending an identity and
 * a birth date to RegistrationRepository, then passes the list or the error text to the view.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.SessionCallback;
import br.caldaza.mobile.domain.academic.RegistrationRepository;
import br.caldaza.mobile.domain.academic.RegistrationSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;

import java.util.ArrayList;

/**
 * Implementation of Presenter for the forgotten registration screen
 */

public class RememberRegistrationPresenter {

    SessionCallback view;
    RegistrationSource source;

    public RememberRegistrationPresenter(SessionCallback view, Context context) {
        this.view = view;
        source = new RegistrationRepository(context.getApplicationContext());
    }

    public void loadRememberRegistrations() {
        // The value from the view's getToken holds the birth date here; it is converted with
        // AppUtils.dateToMillis before sending, so it must be in the form that method parses.
        String birthday = AppUtils.dateToMillis(view.getToken());
        source.rememberRegistration(view.getIdentity(), birthday, new ResultListener<ArrayList<RememberRegistrationResponse>, String>() {

            @Override
            public void onSuccess(ArrayList<RememberRegistrationResponse> response) {
                view.showRegistrations(response);
            }

            @Override
            public void onError(String failure) {
                view.showError(failure);
            }
        });
    }
}
