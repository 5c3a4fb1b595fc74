// Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves any more. with() starts the kits it
// is given, in memory; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
        return singleton;
    }

    /** True once with() has started a kit of this type. */
    public static boolean isInitialized(Class<? extends Kit> type) {
        Fabric fabric = singleton;
        if (fabric == null) {
            return false;
        }
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) {
                return true;
            }
        }
        return false;
    }
}
