// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.DataLayer (library not served
// by any reachable registry): an in-memory key/value model; each push merges its entries into it.
// Nothing is sent anywhere.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    /**
     * Builds a map from alternating keys and values; the keys must be Strings.
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs an even number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a String: " + keysAndValues[i]);
            }
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public void push(String key, Object value) {
        push(mapOf(key, value));
    }

    public synchronized void push(Map<String, Object> update) {
        model.putAll(update);
    }
}
