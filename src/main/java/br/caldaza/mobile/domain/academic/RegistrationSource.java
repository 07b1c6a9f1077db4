/*
 * Contract for retrieving a student's registration records from a type and a matricula, delivered
 * as an ArrayList or an error message.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.RememberRegistrationResponse;

import java.util.ArrayList;

/**
 * @see RegistrationRepository as implementation source.
 */
public interface RegistrationSource {
    void rememberRegistration(String tipo, String matricula, ResultListener<ArrayList<RememberRegistrationResponse>, String> listener);
}
