package br.caldaza.mobile.tagmanager.function;

import android.util.Log;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

/**
 * Custom function that logs custom function call to Logcat.
 */
public class CustomFunctionLogger implements Container.FunctionCallTagCallback {
    /**
     * Logs only the tag name at info level; the parameters are ignored.
     */
    @Override
    public void execute(String name, Map<String, Object> parameters) {
        Log.i("CuteAnimals", "Custom function call tag :" + name + " is fired.");
    }
}
