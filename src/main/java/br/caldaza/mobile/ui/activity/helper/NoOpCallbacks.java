/*
 * A single shared object that answers both the canarinho validator and the validation-event
 * interfaces by doing nothing. getInstance creates it on the first call and returns that same
 * instance on every later call.
 */
package br.caldaza.mobile.ui.activity.helper;

import android.text.Editable;

/**
 * Validator and validation listener that ignores every call.
 */
public class NoOpCallbacks implements br.com.concretesolutions.canarinho.validator.Validador, br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao {

    private static NoOpCallbacks instance;

    private NoOpCallbacks(){}

    public static NoOpCallbacks getInstance(){
        if(instance == null){
            instance = new NoOpCallbacks();
        }
        return instance;
    }
    @Override
    public br.com.concretesolutions.canarinho.validator.Validador.ResultadoParcial ehValido(Editable editable, br.com.concretesolutions.canarinho.validator.Validador.ResultadoParcial result) {
        // Returns null instead of a partial result, so a caller gets no validation outcome back.
        return null;
    }

    @Override
    public void parcialmenteValido(String message) {

    }

    @Override
    public void invalido(String title, String message) {

    }

    @Override
    public void totalmenteValido(String error) {

    }
}
