/*
 * Runs the full shake flow against the seeded backend and a stub gate unit. setUp makes Rx IO work
 * run inline, starts the run's units and gives media playback default info. tearDown closes
 * screens, then stops the units, Rx hooks and backend. The test turns shake on through the UI and
 * captures the ShakeService start intent. It then builds the service from that intent with an
 * accelerometer present, feeds it shake readings and waits for the unit to move.
 */
package com.beltarex.rib.device.shake

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Switch
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import stubs.unit.GateUnit

/**
 * Shake to open as the program joins it: the owner makes "Main gate" the favourite and turns shake
 * on from the gate's page, leaves it, and a shake felt by ShakeService connects to the favourite's
 * unit (00042) and opens the gate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class ShakeToOpenFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp

    @Before
    fun setUp() {
        // The trampoline scheduler runs IO work on the calling thread, so eventually{} sees
        // results without real threads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(app)
        // ShadowMediaPlayer needs media info for any data source it is given. This provider
        // answers every source with a default.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        closeScreens()
        GateUnit.stopRun()
        // Rx hooks are reset so later tests get the normal schedulers back.
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun aShakeOpensTheFavouriteGateOnceShakeIsOn() {
        signedIn("owner@example.com", "Owner1234!")
        val device = openGate(gateList("Main gate"), "Main gate")
        // Marks "Main gate" as the favourite, which shake opens.
        shadowOf(device).clickMenuItem(R.id.action_favorite_off)
        click(page(device), device.getString(R.string.ribgate_settings_title))
        // single() fails unless exactly one visible Switch carries the shake label.
        views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown && it.text == device.getString(R.string.gatesfix_settings_shake) }.performClick()
        // peek leaves the intent queued. The next line takes it to build the service with later.
        eventually { shadowOf(app).peekNextStartedService()?.component?.className == ShakeService::class.java.name }
        val started = shadowOf(app).nextStartedService
        device.onBackPressed()
        // Two back presses leave the settings screen and then the gate page.
        device.onBackPressed()
        eventually { device.isFinishing }
        assertTrue(device.isFinishing)

        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The sensor must exist before the service is created, so the service finds an
        // accelerometer when it registers its listener.
        shadowOf(sensors).addSensor(accelerometer)
        val service = Robolectric.buildService(ShakeService::class.java, started).create().get()
        // Creating the service puts it in the foreground with a notification.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
        // half a second of strong shaking, as the accelerometer reports it
        for (i in 0..25) shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 0f, 0f)).setTimestamp(i * 20_000_000L).build()
        )

        // Opening goes through a connection to the unit, so this waits until the unit's position
        // rises above 0.
        eventually { unit.position() > 0 }
        assertTrue(unit.position() > 0)
    }
}
