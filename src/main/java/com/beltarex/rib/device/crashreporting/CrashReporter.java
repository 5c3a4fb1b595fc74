/*
 * Starts Crashlytics through Fabric as soon as it is constructed. It then attaches fixed version
 * name, version code and flavor keys to later crash reports.
 */
package com.beltarex.rib.device.crashreporting;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashReporter {

    private final Context context;

    CrashReporter(Context context){
        this.context = context;
        initCrashlytics();
    }

    private void initCrashlytics() {
        Fabric.with(context, new Crashlytics());
        Crashlytics.setString("RIB version", "1.5.1(1803)");
        Crashlytics.setInt("VERSION_CODE", 1803);
        Crashlytics.setString("FLAVOR", "prod");
    }
}
