package com.beltarex.rib.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltarex.rib.device.geofence.GeofenceManager
import com.beltarex.rib.device.shake.ShakeSettings
import com.beltarex.rib.ui.app.App
import io.reactivex.Completable
import timber.log.Timber
import javax.inject.Inject

/**
 * A reboot stops the services and drops the registered geofences: once the phone has started,
 * shake to open and geofencing are started again as the stored settings say.
 */
class BootBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var shakeSettings: ShakeSettings
    @Inject
    lateinit var geofenceManager: GeofenceManager

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED)
            return

        App.getComponent().inject(this)

        // Both settings are applied on the main thread after onReceive returns, so the broadcast is
        // kept pending until they are done; a failure of one does not stop the other.
        val pendingResult = goAsync()
        Completable.mergeArrayDelayError(shakeSettings.notifyOnShake(), geofenceManager.notify())
            .doFinally { pendingResult.finish() }
            .subscribe({ Timber.d("Background jobs restored after boot") }, { Timber.e(it) })
    }
}
