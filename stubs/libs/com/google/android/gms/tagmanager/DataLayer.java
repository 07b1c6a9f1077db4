// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.DataLayer (library not served
// by any reachable registry): pushes are accepted and dropped. Nothing is sent anywhere.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    DataLayer() {
    }

    /**
     * Builds a map from alternating keys and values.
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // An odd count or a non-String key throws ArrayIndexOutOfBoundsException or
        // ClassCastException here; Tag Manager's mapOf throws IllegalArgumentException for both.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public void pushEvent(String eventName, Map<String, ?> update) {
    }

    public void push(Map<String, Object> update) {
    }
}
