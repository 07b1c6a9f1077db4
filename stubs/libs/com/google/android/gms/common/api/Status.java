// Stand-in for Play Services' com.google.android.gms.common.api.Status (library not served by any
// reachable registry): a status code where 0 means success.
package com.google.android.gms.common.api;

public final class Status {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 1;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == CODE_SUCCESS;
    }
}
