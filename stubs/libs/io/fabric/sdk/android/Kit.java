// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), which no registry serves any more: what Fabric.with
// starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
