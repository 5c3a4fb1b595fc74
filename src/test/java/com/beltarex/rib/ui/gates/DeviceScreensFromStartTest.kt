/*
 * Robolectric tests that open the owner's "Main gate" on DeviceActivity and check, on the
 * in-process control unit, what the settings, statistics, command buttons and page pager do. setUp
 * signs in, opens the gate and picks unit 00042; each test then works the screen and polls the
 * unit with eventually. savePhotocellsOff, built on parameters(), is shared by two tests: it
 * switches the one shown switch off, saves and waits until the unit's parameter 7 reads 0. The
 * pager test swaps to "My garage" and checks that only unit 00043 moves.
 */
package com.beltarex.rib.ui.gates

import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.gate.model.Plant
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.command
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.settingsRow
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.beltarex.rib.ui.widget.TwoLinesListItem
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.unit.GateUnit

/**
 * The gate's device screens as the program joins them, from DeviceActivity on the owner's "Main
 * gate" (unit 00042, reached over Bluetooth): its settings' parameters, its statistics, its
 * commands and the pager's next gate, against the backend stand-in and the control-unit stand-ins.
 */
private const val CLOSING = 6  // the unit's functional state while the gate closes

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class DeviceScreensFromStartTest {

    /**
     * Both are set in setUp, which every test relies on.
     */
    private lateinit var device: DeviceActivity
    private lateinit var unit: GateUnit

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        device = mainGate()
        // The exact identifier, rather than a suffix, selects the Main gate's unit.
        unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
    }

    @After
    fun tearDown() {
        closeScreens()
        GateUnit.stopRun()
        RxJavaPlugins.reset()
    }

    @Test
    fun aParameterChangedInTheGatesSettingsIsSavedOnTheUnit() {
        // After saving, the unit's parameter 7 is expected to read 0.
        savePhotocellsOff()
        assertEquals(0, unit.parameter(7))
    }

    @Test
    fun resetAllPutsTheUnitsParametersBackToTheirDefaults() {
        savePhotocellsOff()
        // The reset runs only after the positive button of its confirmation dialog is pressed.
        shadowOf(device).clickMenuItem(R.id.action_reset)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Reset is expected to bring parameter 7 back from 0 to 1.
        eventually { unit.parameter(7) == 1 }
        assertEquals(1, unit.parameter(7))
    }

    @Test
    fun theOwnerIsNotShownTheInstallersParameters() {
        parameters()
        // the unit's "Switches" group holds only the installer's maintenance-cycles parameter
        assertTrue(shown(device).toString(), "General" in shown(device))
        // The shown list is the failure message, so a wrong group set prints what the owner saw.
        assertFalse(shown(device).toString(), "Switches" in shown(device))
    }

    @Test
    fun theStatisticsScreenShowsTheCyclesTheUnitHasRun() {
        // An open followed by a close counts as one cycle on the unit.
        command(device, R.string.ribgate_command_open)
        eventually { unit.position() == 100 }
        command(device, R.string.ribgate_command_close)
        eventually { unit.cycles() == 1 }
        assertEquals(1, unit.cycles())

        // The statistics screen is entered by clicking its label on the gate's page.
        click(page(), device.getString(R.string.ribgate_plant_stats))
        // the row labelled as the unit's cycle count shows it
        val cycles = { views(device.window.decorView).filterIsInstance<TwoLinesListItem>().map { views(it).filterIsInstance<TextView>().map { t -> t.text.toString() } }
            .single { device.getString(R.string.ribgate_status_cycle_count) in it } }
        // The count may first show a stale value; this waits until the row holds "1".
        eventually { "1" in cycles() }
        // The row must hold exactly the label and then the count, nothing more.
        assertEquals(listOf(device.getString(R.string.ribgate_status_cycle_count), "1"), cycles())
    }

    @Test
    fun closeAndStopMoveTheUnitsGateAsTold() {
        command(device, R.string.ribgate_command_open)
        eventually { unit.position() == 100 }
        assertEquals(100, unit.position())

        command(device, R.string.ribgate_command_close)
        eventually { unit.position() < 100 }
        command(device, R.string.ribgate_command_stop)
        // Once the state leaves CLOSING, the stop has taken effect.
        eventually { unit.functionalState() != CLOSING }
        val stopped = unit.position()
        // Waits a second to show the gate stays put after stop rather than keeping on closing.
        Thread.sleep(1000)
        // Strictly between 0 and 100: stopped neither open nor closed.
        assertTrue(stopped in 1..99)
        assertEquals(stopped, unit.position())

        // A second close from the stopped position is expected to carry the gate the rest of the
        // way to 0.
        command(device, R.string.ribgate_command_close)
        eventually { unit.position() == 0 }
        assertEquals(0, unit.position())
    }

    @Test
    fun selectingMyGaragesPageConnectsToItsUnitAgainAfterALostLink() {
        // "My garage" is driven by unit 00043, a second unit in the same run.
        val garage = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00043." }
        // The gates the pager pages through come from the intent's "gates" extra; indexOfFirst
        // gives -1 if "My garage" is not among them.
        val gates = device.intent.getSerializableExtra("gates") as List<*>
        // Jumps straight to the page without smooth scrolling.
        views(device.window.decorView).filterIsInstance<ViewPager>().single().setCurrentItem(gates.indexOfFirst { (it as Plant).plantName == "My garage" }, false)
        // The new page must show its connected state before the command is sent.
        eventually { views(page()).any { it.isShown && it is TextView && it.text == device.getString(R.string.ribgate_peripheral_state_0) } }
        command(device, R.string.ribgate_command_open)
        eventually { garage.position() == 100 }
        assertEquals(100, garage.position())
        // Main gate's unit stays at 0: the command reached only the selected page's unit.
        assertEquals(0, unit.position())

        // My garage's unit powers off and on again: the page's dropped link is connected again
        command(device, R.string.ribgate_command_close)
        eventually { garage.position() == 0 }
        // Kept as a lambda so the same check runs before and after the power cycle.
        val connected = { views(page()).any { it.isShown && it is TextView && it.text == device.getString(R.string.ribgate_peripheral_state_0) } }
        garage.stop()
        eventually { !connected() }
        garage.advertise(RuntimeEnvironment.getApplication())
        // The page's open command must also be enabled again, not only the state text back.
        eventually { connected() && views(page()).any { it.isShown && it.isEnabled && it.contentDescription == device.getString(R.string.ribgate_command_open) } }
        command(device, R.string.ribgate_command_open)
        eventually { garage.position() == 100 }
        assertEquals(100, garage.position())
    }

    /** The gate's settings → parameters, once its groups are shown. */
    private fun parameters() {
        settingsRow(device, R.string.gatesfix_settings_parameters)
        // "Adjustments" appearing marks the parameter groups as loaded.
        eventually { shown(device).contains("Adjustments") }
    }

    /** Photocells in closing switched off in the parameters and saved, once the unit has it. */
    private fun savePhotocellsOff() {
        parameters()
        click(device.window.decorView, "Adjustments")
        eventually { views(device.window.decorView).any { it is Switch && it.isShown } }
        // Inside "Adjustments" exactly one switch is shown, and the test expects it to start
        // checked.
        val photocells = views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown }
        assertTrue(photocells.isChecked)
        photocells.performClick()
        idle()
        // Saving runs only after the positive button of the confirmation dialog that follows is
        // pressed.
        shadowOf(device).clickMenuItem(R.id.action_save_parameters)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { unit.parameter(7) == 0 }
    }

    /** Signed in as the owner, the gate list's "Main gate" opened: DeviceActivity once its page shows the unit's state. */
    private fun mainGate(): DeviceActivity {
        signedIn("owner@example.com", "Owner1234!")
        return openGate(gateList("Main gate"), "Main gate")
    }

    /**
     * Shorthand for the current page of the Main gate's screen.
     */
    private fun page(): View = page(device)
}
