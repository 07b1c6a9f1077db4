// Stand-in for Play Services' com.google.android.gms.common.api.ResultCallback (library not served
// by any reachable registry): receives the result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
