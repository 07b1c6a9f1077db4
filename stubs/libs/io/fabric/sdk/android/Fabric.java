// Stand-in for Fabric's io.fabric.sdk.android.Fabric (library not served by any reachable
// registry): it starts nothing and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    /**
     * The first call sets up the instance; later calls return it unchanged.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        // The kits are ignored; Fabric would start each one.
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }
}
