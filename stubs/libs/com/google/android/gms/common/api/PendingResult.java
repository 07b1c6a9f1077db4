// Stand-in for Play Services' com.google.android.gms.common.api.PendingResult (library not served
// by any reachable registry): a result that is handed to a callback once it is ready.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    /**
     * Delivers the result to the callback on the main thread, at most the given time after the
     * call.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback, long timeout, TimeUnit unit);
}
