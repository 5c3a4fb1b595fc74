package com.beltarex.rib.ui.gates

import android.view.View
import android.widget.TextView
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.settingsRow
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.unit.GateUnit

/**
 * The gate's device information screens as the program joins them, from DeviceActivity on the
 * owner's "Main gate" (unit 00042, reached over Bluetooth): control board, diagnostics, Wi-Fi
 * status and the unit's clock, against the control-unit stand-ins.
 */

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class DeviceInfoScreensFromStartTest {

    private lateinit var device: DeviceActivity
    private lateinit var unit: GateUnit

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        device = mainGate()
        unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
    }

    @After
    fun tearDown() {
        closeScreens()
        GateUnit.stopRun()
        RxJavaPlugins.reset()
    }

    @Test
    fun theControlBoardScreenShowsTheUnitsModelFirmwareAndSerial() {
        settingsRow(device, R.string.gatesfix_settings_controlboard)
        eventually { shown(device).contains(unit.firmwareVersion()) }
        val shown = shown(device)
        // each value stands under its label: model, firmware, hardware, serial number
        assertEquals(listOf("Model", "RIBGATE", "Firmware", unit.firmwareVersion()), shown.subList(shown.indexOf("Model"), shown.indexOf("Model") + 4))
        assertTrue(shown.toString(), shown.containsAll(listOf("Serial number", "00042", unit.bleFirmwareVersion())))
    }

    @Test
    fun theDiagnosticsScreenShowsTheUnitsAlarms() {
        unit.alarm(GateUnit.Alarm.PHOT_1, true)
        settingsRow(device, R.string.gatesfix_settings_diagnostics)
        eventually { shown(device).contains("Photocell 1") }
        // a row's separator is red while its alarm is on, grey otherwise
        val separator = { text: String -> views(views(device.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == text }.parent as View).last().backgroundTintList!!.defaultColor }
        assertEquals(device.getColor(R.color.state_red), separator("Photocell 1"))
        assertEquals(device.getColor(R.color.lightGrey), separator("Photocell 2"))
    }

    /** Signed in as the owner, the gate list's "Main gate" opened: DeviceActivity once its page shows the unit's state. */
    private fun mainGate(): DeviceActivity {
        signedIn("owner@example.com", "Owner1234!")
        return openGate(gateList("Main gate"), "Main gate")
    }

}
