/*
 * Sends ACTION_BOOT_COMPLETED to the StandInApp with the "shake" preference set to true and no
 * geofence preference written. It then checks that the receiver starts ShakeService and stops
 * GeofenceService.
 */
package com.beltarex.rib.device

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.beltarex.rib.device.geofence.GeofenceService
import com.beltarex.rib.device.shake.ShakeService
import com.beltarex.rib.ui.app.StandInApp
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

// Runs with the app's own component (pointed at the stand-ins), which injects the receiver.
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class BootBroadcastReceiverTest {

    /** The app's start plants its log trees, which would outlive this test. */
    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun bootRestartsShakeAndStopsGeofencingAsTheSettingsSay() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the receiver sees the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shake", true).commit()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Broadcasts are delivered on the main looper. Idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ShakeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // No geofence preference was stored, and the service is stopped rather than started.
        assertEquals(GeofenceService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
