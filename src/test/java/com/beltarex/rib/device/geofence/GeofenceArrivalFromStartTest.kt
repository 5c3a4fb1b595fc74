package com.beltarex.rib.device.geofence

import android.content.Intent
import android.widget.Switch
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.google.android.gms.location.Geofence
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.unit.GateUnit

/**
 * Opening on arrival as the program joins it: the owner makes "Main gate" the favourite and turns
 * its geofence on from the gate's page, leaves it, and the entry transition, in the broadcast that
 * Play services sends for a fence, reaches GeofenceReceiver, whose ActionOnDeviceService connects to
 * the favourite's unit (00042) and opens the gate. (Registering the fence itself needs the Google
 * Play services app, which this machine has not.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class GeofenceArrivalFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        closeScreens()
        GateUnit.stopRun()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun enteringTheFavouritesGeofenceOpensItsGate() {
        signedIn("owner@example.com", "Owner1234!")
        val device = openGate(gateList("Main gate"), "Main gate")
        shadowOf(device).clickMenuItem(R.id.action_favorite_off)
        click(page(device), device.getString(R.string.ribgate_settings_title))
        views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown && it.text == device.getString(R.string.gatesfix_settings_geofence) }.performClick()
        eventually { shadowOf(app).peekNextStartedService()?.component?.className == GeofenceService::class.java.name }
        device.onBackPressed()
        device.onBackPressed()
        eventually { device.isFinishing }

        app.sendBroadcast(Intent(GeofenceReceiver.action).setPackage(app.packageName)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER))
        idle()
        val action = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ActionOnDeviceService::class.java.name }
        Robolectric.buildService(ActionOnDeviceService::class.java, action).create().startCommand(0, 1)
        val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }

        eventually { unit.position() > 0 }
        assertTrue(unit.position() > 0)
    }
}
