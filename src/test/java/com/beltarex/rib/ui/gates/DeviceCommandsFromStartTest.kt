/*
 * Robolectric tests that drive the gate's device screen from sign-in and the gate list, then check
 * each command's effect on the in-process control unit it reaches: its position, cycle count,
 * functional state, alarms and party mode. Every test first routes RxJava's io scheduler onto the
 * calling thread and starts the run's units. Each then polls with eventually until the screen or
 * the unit catches up, and only then asserts. The broker kept from setup lets one test reach a
 * unit over MQTT alone, after its Bluetooth side is stopped.
 */
package com.beltarex.rib.ui.gates

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.command
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.gateScreen
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.row
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.unit.GateUnit
import stubs.unit.LocalBroker

/**
 * DeviceActivity and the command pages as the program joins them, opened from the gate list,
 * against the backend stand-in and the control-unit stand-ins of a run (00042 Main gate, 00044 EDBAPP).
 */
private const val OPEN_PEDESTRIAN = 16  // the unit's functional state after a pedestrian opening

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class DeviceCommandsFromStartTest {

    /**
     * Returned by GateUnit.startForRun; only the remote-unit test uses it, for the URL its
     * MQTT-only unit attaches to.
     */
    private lateinit var broker: LocalBroker
    /**
     * A getter, so the application is looked up again on each use rather than captured once.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Work scheduled on Schedulers.io() then runs synchronously on the calling thread, so what
        // eventually polls for is produced on the test's own thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        broker = GateUnit.startForRun(context)
        // Gives every media source a default MediaInfo; Robolectric's ShadowMediaPlayer rejects a
        // source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        // Screens are closed before the units stop. RxJavaPlugins hooks are global, so they are
        // reset last to leave defaults for the next test.
        closeScreens()
        GateUnit.stopRun()
        RxJavaPlugins.reset()
        (context as? SeededBackendApp)?.backend?.stop()
    }

    @Test
    @Config(application = SeededBackendApp::class)
    fun theConfirmedEdbappGatesSingleCommandRunsItsUnit() {
        // Unlike mainGate, this test runs under SeededBackendApp, whose backend tearDown stops.
        signedIn("owner@example.com", "Owner1234!")
        val main = gateList("Main gate")
        // Presses the open button on that person's row in the gate list, which brings up a
        // confirmation with a code field.
        row(main, "Ivan Installer").findViewById<Button>(R.id.openButton)!!.performClick()
        idle()
        // Only the views still shown are searched, and single() fails unless exactly one EditText
        // and one button with that title are visible.
        val confirm = views(main.window.decorView).filter { it.isShown }
        confirm.filterIsInstance<EditText>().single().setText("482913")
        confirm.filterIsInstance<Button>().single { it.text == main.getString(R.string.ribgate_plantcustomer_title) }.performClick()
        // Once the code is confirmed, the list gains "Warehouse gate", the gate the test goes on
        // to open.
        eventually { shown(main).contains("Warehouse gate") }

        row(main, "Warehouse gate").performClick()
        val device = gateScreen(main)
        // Waits for the start command to appear on the page before pressing it.
        eventually { commandOrNull(device, R.string.ribgate_command_start) != null }
        command(device, R.string.ribgate_command_start)
        val unit = unit("00044")
        // One start is expected to run exactly one cycle on unit 00044.
        eventually { unit.cycles() == 1 }
        assertEquals(1, unit.cycles())
    }

    @Test
    fun pedestrianOpeningAndPartyModeReachTheUnit() {
        val device = mainGate()
        val unit = unit("00042")
        command(device, R.string.ribgate_command_pedestrian)
        eventually { unit.functionalState() == OPEN_PEDESTRIAN }
        // After a pedestrian opening the unit is expected to stop at position 25, not fully open.
        assertEquals(25, unit.position())

        // The lock command both opens the gate fully and turns on the unit's party mode.
        command(device, R.string.ribgate_command_lock)
        eventually { unit.position() == 100 }
        assertTrue(unit.isPartyMode())
    }

    @Test
    fun anAlarmOnTheUnitIsListedInTheAlarmsDialog() {
        val device = mainGate()
        // Raises an alarm on the unit itself; the page's alarms entry appears only once the app
        // has read it.
        unit("00042").alarm(GateUnit.Alarm.EDGE_1, true)
        eventually { commandOrNull(device, R.string.ribgate_alarms_title) != null }
        command(device, R.string.ribgate_alarms_title)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog lists exactly one entry, the text for that alarm.
        assertEquals(device.getString(R.string.ribgate_status_06_b0), dialog.listView.adapter.getItem(0))
        assertEquals(1, dialog.listView.adapter.count)
    }

    @Test
    fun theInstallerIsOfferedTheNewerFirmware() {
        // the backend has control-unit firmware 2.1.0 for the unit's 2.0.0
        signedIn("installer@example.com", "Installer1!")
        val device = openGate(gateList("Main gate"), "Main gate")
        // No click precedes this: the firmware dialog opens by itself when the gate is opened.
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(views(dialog.window!!.decorView).any { (it as? TextView)?.text == device.getString(R.string.ribgate_firmware_updateavailable) })
        // The installer is offered a visible positive button to start the update.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown)
    }

    @Test
    fun theSnackbarTellsTheLiveGateOutOfBluetoothRangeIsReachedRemotely() {
        // With the Bluetooth unit stopped, the only copy of 00042 left is the remote one attached
        // below.
        unit("00042").stop()
        val remote = GateUnit.computec("00042").attachMqtt(broker.url())  // the unit on the cloud alone
        try {
            val device = mainGate()
            // The shown list is the failure message, so a mismatch prints what the page showed.
            assertTrue(shown(device).toString(), shown(device).contains(device.getString(R.string.ribgate_plant_connectedviawifi)))
            assertFalse(shown(device).contains(device.getString(R.string.ribgate_plant_connectedviabluetooth)))
            command(device, R.string.ribgate_command_open)
            eventually { remote.position() == 100 }
            assertEquals(100, remote.position())
        } finally {
            // The remote unit is stopped even when an assertion fails, before tearDown stops the
            // run.
            remote.stop()
        }
    }

    @Test
    fun aLostLinkIsConnectedAgain() {
        val device = mainGate()
        val unit = unit("00042")
        unit.stop()  // the unit powers off: its link drops
        // Waits until the connected-state text leaves the page, proving the drop was noticed.
        eventually { !shown(device).contains(device.getString(R.string.ribgate_peripheral_state_0)) }
        unit.advertise(context)
        // Both the connected text and an enabled open command are awaited, so the press is not
        // made before the link is usable.
        eventually { shown(device).contains(device.getString(R.string.ribgate_peripheral_state_0)) && commandOrNull(device, R.string.ribgate_command_open)?.isEnabled == true }
        command(device, R.string.ribgate_command_open)
        eventually { unit.position() == 100 }
        assertEquals(100, unit.position())
    }

    @Test
    fun aGuestLeftIdleIsSentBackFromTheGate() {
        signedIn("guest@example.com", "Guest1234!")
        val device = openGate(gateList("Main gate"), "Main gate")
        // Right after opening, the screen is still up; it is expected to finish on its own after a
        // period without touches.
        assertFalse(device.isFinishing)
        eventually { device.isFinishing }
        eventually { device.isFinishing }  // the timeout is 8 s without a touch
        assertTrue(device.isFinishing)
    }

    /**
     * Identifiers look like "FID01.RIBGATE.00042."; matching ".00042." at the end picks that unit
     * and no serial that merely contains the digits. single() fails on none or several.
     */
    private fun unit(serial: String) = GateUnit.runUnits().single { it.identifier().endsWith(".$serial.") }

    private fun mainGate(): DeviceActivity {
        signedIn("owner@example.com", "Owner1234!")
        return openGate(gateList("Main gate"), "Main gate")
    }

    /** The page's shown command with this label or description, if any. */
    private fun commandOrNull(device: DeviceActivity, label: Int): View? {
        val text = device.getString(label)
        // Matches either a content description or a TextView's text. singleOrNull also returns
        // null when two views match, so an eventually waiting on it keeps polling.
        return views(page(device)).singleOrNull { it.isShown && (it.contentDescription == text || (it as? TextView)?.text == text) }
    }
}
