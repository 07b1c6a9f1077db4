// Stand-in for Fabric's io.fabric.sdk.android.Kit (library not served by any reachable registry):
// the base type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
