// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.Container (library not served
// by any reachable registry): the container read from the app's default container resource, with
// the custom function callbacks the app registers on it, kept by function name.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {

    public interface FunctionCallMacroCallback {
        Object getValue(String name, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }

    private final String containerId;
    private final Map<String, FunctionCallMacroCallback> macroCallbacks = new HashMap<>();
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<>();

    Container(String containerId) {
        this.containerId = containerId;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public synchronized void registerFunctionCallMacroCallback(String name, FunctionCallMacroCallback callback) {
        macroCallbacks.put(name, callback);
    }

    public synchronized void registerFunctionCallTagCallback(String name, FunctionCallTagCallback callback) {
        tagCallbacks.put(name, callback);
    }
}
