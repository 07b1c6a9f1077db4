// Stand-in for Play Services' com.google.android.gms.common.api.Result (library not served by any
// reachable registry): anything delivered through a PendingResult carries a Status.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
