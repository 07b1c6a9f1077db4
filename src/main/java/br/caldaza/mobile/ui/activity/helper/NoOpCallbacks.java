package br.caldaza.mobile.ui.activity.helper;

import android.text.Editable;

/**
 * Validator and validation listener that ignores every call.
 */
public class NoOpCallbacks implements br.a.a.a.b.a_2, br.a.a.a.c.a.a_2 {

    /**
     * One shared instance, created on the first getInstance call. It keeps no state, so every
     * caller gets the same inert object.
     */
    private static NoOpCallbacks instance;

    private NoOpCallbacks(){}

    public static NoOpCallbacks getInstance(){
        if(instance == null){
            instance = new NoOpCallbacks();
        }
        return instance;
    }
    @Override
    public br.a.a.a.b.a_2.a_3 a(Editable editable, br.a.a.a.b.a_2.a_3 result) {
        // Returns null rather than the passed result, so callers get no validation result back.
        return null;
    }

    @Override
    public void a(String message) {

    }

    @Override
    public void a(String title, String message) {

    }

    @Override
    public void b(String error) {

    }
}
