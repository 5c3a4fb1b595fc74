/*
 * Robolectric tests that reach the control unit's setup screens from the owner's open "Main gate"
 * and check the outcome on the in-process unit and, where relevant, on the backend. setUp signs
 * in, keeps the session token for backend queries, opens the gate and picks unit 00042. Each test
 * opens one settings row, works its controls and waits with eventually, both for the unit's state
 * (clock, SSID, net status, firmware) and for the screen's success text. Some tests depart from
 * this: the back test exits through the disconnect dialog, and the LAN test closes Main gate and
 * opens "My garage" instead.
 */
package com.beltarex.rib.ui.gates

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.settingsRow
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * The control unit's setup screens as the program joins them, from DeviceActivity on the owner's
 * "Main gate" (unit 00042, reached over Bluetooth): clock and time zone, Wi-Fi, firmware update,
 * and the LAN status of "My garage" (unit 00043), against the control-unit stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class DeviceSetupScreensFromStartTest {

    private lateinit var device: DeviceActivity
    private lateinit var unit: GateUnit
    /**
     * The session token from sign-in, used by the firmware test to query the backend as the owner.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        token = signedIn("owner@example.com", "Owner1234!")
        device = openGate(gateList("Main gate"), "Main gate")
        // The exact identifier selects the Main gate's unit.
        unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
    }

    @After
    fun tearDown() {
        closeScreens()
        GateUnit.stopRun()
        // Global Rx hooks are reset so no later test inherits the synchronous io scheduler. A
        // seeded backend runs only under SeededBackendApp, and is stopped only then.
        RxJavaPlugins.reset()
        (RuntimeEnvironment.getApplication() as? SeededBackendApp)?.backend?.stop()
    }

    @Test
    fun theClockScreenSetsTheUnitsClockToTheChosenZone() {
        settingsRow(device, R.string.gatesfix_settings_clock)
        // The clock screen has a single Spinner holding the time zones; its adapter is filled
        // later, hence the wait.
        val zones = views(device.window.decorView).filterIsInstance<Spinner>().single()
        eventually { zones.adapter != null }
        // Selects the index whose item is "Asia/Tokyo"; single() fails if the zone is absent or
        // listed twice.
        zones.setSelection((0 until zones.adapter.count).single { zones.adapter.getItem(it) == "Asia/Tokyo" })
        // Save is enabled once a zone is chosen and the unit's clock has been read
        val save = button(device, R.string.ribgate_plantdatetime_save)
        // Waits until Save is enabled before clicking it.
        eventually { save.isEnabled }
        save.performClick()
        // Seconds between the unit's clock and the current Tokyo wall time, in either direction.
        // For example, a unit clock 30 s ahead or 30 s behind both give 30, which passes the
        // under-60 check.
        val offTokyo = { Duration.between(LocalDateTime.now(ZoneId.of("Asia/Tokyo")), unit.clock()).abs().seconds }
        eventually { offTokyo() < 60 }
        assertTrue(unit.clock().toString(), offTokyo() < 60)
        // The success text is awaited apart from the clock, as the screen may show it after the
        // unit has been set.
        eventually { shown(device).contains(device.getString(R.string.ribgate_plantdatetime_success)) }
        assertTrue(shown(device).contains(device.getString(R.string.ribgate_plantdatetime_success)))
    }

    @Test
    fun theGatesWifiIsConfiguredFromItsStatusScreen() {
        settingsRow(device, R.string.gatesfix_settings_wifi)
        // the unit's net state read, the configuration button shows: the unit is on no network yet
        val configure = { views(device.window.decorView).filterIsInstance<Button>().filter { it.isShown && it.text == device.getString(R.string.ribgate_plantsettings_wificonfig) } }
        // The button appears only once the unit's net state has been read.
        eventually { configure().isNotEmpty() }
        // The status screen shows the SSID and status labels, with not connected as the status.
        assertTrue(shown(device).containsAll(listOf("Network name (SSID)", "Status", device.getString(R.string.ribgate_wifistatus_notconnected))))
        configure().single().performClick()
        idle()

        // the phone's Wi-Fi scan finds the unit's network
        val wifi = device.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A single WPA2 network at -50 dBm is placed in Robolectric's Wi-Fi scan results.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "HomeNet"; capabilities = "[WPA2-PSK-CCMP][ESS]"; level = -50 }))
        // Sending the scan-results broadcast lets the screen read the list above.
        device.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        eventually { shown(device).contains("HomeNet") }
        click(device.window.decorView, "HomeNet")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The password goes into the dialog's input field, and the positive button sends it to the
        // unit.
        dialog.findViewById<EditText>(R.id.input)!!.setText("home-pass")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { shown(device).contains(device.getString(R.string.ribgate_wifi_configurationdone)) }
        assertTrue(shown(device).contains(device.getString(R.string.ribgate_wifi_configurationdone)))
        // The unit's net status is awaited before the SSID is checked, so both read the configured
        // state.
        eventually { unit.netStatus() == 19 }
        assertEquals("HomeNet", unit.ssid())
        assertEquals(19, unit.netStatus())  // connected and authenticated by the cloud
        // back on the status screen, which follows the unit's net state
        eventually { shown(device).contains(device.getString(R.string.ribgate_wifistatus_connected)) }
        // The shown list is the failure message, so a different status text prints what the screen
        // showed.
        assertTrue(shown(device).toString(), shown(device).contains(device.getString(R.string.ribgate_wifistatus_connected)))
    }

    @Test
    fun backOnTheGatesPageDisconnectsTheUnitWhileTellingSo() {
        // Captured before back is pressed, since afterwards the manager's current device is null.
        val gate = device.devicesManager.currentDevice!!
        device.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // While disconnecting, the dialog's message is the disconnecting text.
        assertEquals(device.getString(R.string.ribgate_plant_disconnecting), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        eventually { device.isFinishing }
        assertTrue(device.isFinishing)
        // Once the activity finishes, the dialog has been dismissed and the captured device
        // disconnected.
        assertFalse(dialog.isShowing)
        assertFalse(gate.isConnected)
        assertNull(device.devicesManager.currentDevice)
    }

    /**
     * The firmware test needs SeededBackendApp; tearDown stops its backend.
     */
    @Test
    @Config(application = SeededBackendApp::class)
    fun theControlUnitsNewFirmwareIsOfferedOverBluetoothAndInstalledWithProgress() {
        settingsRow(device, R.string.gatesfix_settings_firmware)
        // current and latest version; the update is offered as the unit is not on Wi-Fi
        eventually { shown(device).contains("2.1.0") }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("RIBGATE", "2.0.0", "2.1.0")))
        // The update starts only after its confirmation dialog's positive button is pressed.
        button(device, R.string.ribgate_firmware_update).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Captured while shown, so its value can still be checked after the update ends.
        val progress = views(device.window.decorView).filterIsInstance<ProgressBar>().single { it.isShown }
        // Waits for both the unit's new version and the done text.
        eventually { unit.firmwareVersion() == "2.1.0" && shown(device).contains(device.getString(R.string.devsetup_firmware_done)) }
        assertEquals("2.1.0", unit.firmwareVersion())
        // The bar is expected to end full.
        assertEquals(100, progress.progress)
        assertTrue(shown(device).contains(device.getString(R.string.devsetup_firmware_done)))
        // the backend has the unit's new firmware on record
        assertTrue(backendJson("users/me/updates/p0000000000000000000001", token)["control_unit"].asJsonObject["up_to_date"].asBoolean)
    }

    @Test
    fun theGaragesLanStatusShowsTheUnitsStateAndInitialisesItsLan() {
        // Closes the Main gate screen before the same gate list opens "My garage".
        device.finish()
        val garage = openGate(gateList("My garage"), "My garage")
        // the unit's modules, once read, are the gate's: its settings offer the LAN row
        eventually { garage.devicesManager.currentDevice?.bleUnit != null }
        // The settings entry is clicked by its title on the garage's page, then the LAN row in the
        // settings.
        click(page(garage), garage.getString(R.string.ribgate_settings_title))
        click(garage.window.decorView, garage.getString(R.string.gatesfix_settings_lan))
        eventually { shown(garage).contains(garage.getString(R.string.ribgate_wifistatus_notconnected)) }
        // The status label and the not-connected value are both on the LAN screen.
        assertTrue(shown(garage).toString(), shown(garage).containsAll(listOf(garage.getString(R.string.devsetup_net_status), garage.getString(R.string.ribgate_wifistatus_notconnected))))
        // The LAN status button starts initialising the unit's LAN.
        button(garage, R.string.ribgate_plantsettings_lanstatus).performClick()
        // the unit acknowledged the cloud address (the page's module updates write their own one
        // again soon after, so the unit's address is not asserted here)
        eventually { shown(garage).contains(garage.getString(R.string.ribgate_lan_initialized)) }
        // The initialised text confirms the unit acknowledged the cloud address; its value is left
        // unchecked, as the comment above says.
        assertTrue(shown(garage).contains(garage.getString(R.string.ribgate_lan_initialized)))
    }
}
