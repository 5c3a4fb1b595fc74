/*
 * Seeds the default preferences with five user keys and one unrelated key, and subscribes to FCM
 * topic "42". It then calls logout("42") on a DeviceManager from its factory. It checks that the
 * topic is dropped, only "other" survives, ShakeService and GeofenceService are both stopped, and
 * MainActivity starts with a cleared task.
 */
package com.beltarex.rib.device

import android.app.Application
import android.content.Intent
import android.preference.PreferenceManager
import com.beltarex.rib.device.geofence.GeofenceService
import com.beltarex.rib.device.shake.ShakeService
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogoutControllerTest {

    @Test
    fun logoutClearsTheUsersSettingsAndJobsAndGoesBackToTheStart() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // "other" is the control key that logout must leave in place.
        prefs.edit().putBoolean("shake", true).putString("fav_gate", "7").putString("lat", "45.0")
            .putString("lng", "9.0").putString("fav_dev", "0001.EDBAPP.12345").putString("other", "kept").commit()
        FirebaseMessaging.getInstance().subscribeToTopic("42")

        // The factory takes a provider of the context, and get() builds the manager.
        DeviceManagerFactory.create { app }.get().logout("42")

        assertFalse(FirebaseMessaging.getInstance().subscribedTopics.contains("42"))
        assertEquals(setOf("other"), prefs.all.keys)
        // Two stopped services are popped and compared as a set, so their order does not matter.
        val stopped = setOf(shadowOf(app).nextStoppedService.component!!.className, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(setOf(ShakeService::class.java.name, GeofenceService::class.java.name), stopped)
        val start = shadowOf(app).nextStartedActivity
        assertEquals("com.beltarex.rib.ui.main.MainActivity", start.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK removes the signed-in screens from the back stack.
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
