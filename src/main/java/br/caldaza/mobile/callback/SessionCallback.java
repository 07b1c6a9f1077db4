/*
 * Session contract that supplies identity and token strings and receives remembered registrations
 * or an error message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.RememberRegistrationResponse;

import java.util.ArrayList;

public interface SessionCallback {
    String getIdentity();

    String getToken();

    void showRegistrations(ArrayList<RememberRegistrationResponse> response);

    void showError(String message);
}
