// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.Container (library not served
// by any reachable registry): the container read from the app's default container resource. No
// tag or macro runs here, so the custom function callbacks the app registers are not kept.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    public interface FunctionCallMacroCallback {
        Object getValue(String name, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }

    Container() {
    }

    public void registerFunctionCallMacroCallback(String name, FunctionCallMacroCallback callback) {
    }

    public void registerFunctionCallTagCallback(String name, FunctionCallTagCallback callback) {
    }
}
