// Stand-in for com.crashlytics.android.Crashlytics (library not served by any reachable registry):
// a kit for Fabric.with that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
