/*
 * Contract for a local credential check and a remote authentication, both reporting a String
 * result or a String error.
 */
package br.caldaza.mobile.domain.academic;

import br.caldaza.mobile.domain.callback.ResultListener;

/**
 * @see LoginRepository as implementation source.
 */
public interface LoginSource {
    void validateCredentials(String user, String password, ResultListener<String, String> listener);
    void authenticate(String user, String password, ResultListener<String, String> listener);
}
