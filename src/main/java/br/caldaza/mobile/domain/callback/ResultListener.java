/*
 * Two-outcome callback: onSuccess receives an S value and onError receives an E value.
 */
package br.caldaza.mobile.domain.callback;

public interface ResultListener<S, E> {
    void onSuccess(S value);
    void onError(E value);
}
