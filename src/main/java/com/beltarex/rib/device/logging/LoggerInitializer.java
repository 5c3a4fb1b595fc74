/*
 * Constructing it plants both given trees into Timber, and every further construction plants them
 * again.
 */
package com.beltarex.rib.device.logging;

import timber.log.Timber;

public class LoggerInitializer {

    LoggerInitializer(CrashlyticsLogTree crashlyticsLogTree, ToastLogTree toastLogTree){
        Timber.plant(crashlyticsLogTree);
        Timber.plant(toastLogTree);
    }
}
