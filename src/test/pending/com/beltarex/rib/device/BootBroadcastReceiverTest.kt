package com.beltarex.rib.device

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.beltarex.rib.device.geofence.GeofenceService
import com.beltarex.rib.device.shake.ShakeService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Runs with the manifest's App, whose component injects the receiver.
@RunWith(RobolectricTestRunner::class)
class BootBroadcastReceiverTest {

    @Test
    fun bootRestartsShakeAndStopsGeofencingAsTheSettingsSay() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shake", true).commit()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ShakeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(GeofenceService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
