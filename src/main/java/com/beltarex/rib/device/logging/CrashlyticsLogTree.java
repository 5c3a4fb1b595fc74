/*
 * Forwards only ERROR-priority Timber logs to Crashlytics. The message goes to its log, and any
 * attached throwable is also reported as an exception; all other priorities are dropped.
 */
package com.beltarex.rib.device.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

class CrashlyticsLogTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR) {
            Crashlytics.log(priority, tag, message);
            if (t != null) {
                Crashlytics.logException(t);
            }
        }
    }
}
