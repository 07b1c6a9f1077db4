// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.ContainerHolder (library not
// served by any reachable registry): the result of loading a container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    /**
     * The loaded container, or null when loading failed.
     */
    Container getContainer();

    /**
     * Kept for a newer container version; the stand-in loads only the bundled one, so it never
     * calls the listener.
     */
    void setContainerAvailableListener(ContainerAvailableListener listener);
}
