package com.beltarex.rib.ui.gates

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.widget.TwoLinesListItem
import com.google.gson.Gson
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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
        GateUnit.stopRun()
        RxJavaPlugins.reset()
    }

    @Test
    fun theControlBoardScreenShowsTheUnitsModelFirmwareAndSerial() {
        settingsRow(R.string.gatesfix_settings_controlboard)
        eventually { shown(device).contains(unit.firmwareVersion()) }
        val shown = shown(device)
        // each value stands under its label: model, firmware, hardware, serial number
        assertEquals(listOf("Model", "RIBGATE", "Firmware", unit.firmwareVersion()), shown.subList(shown.indexOf("Model"), shown.indexOf("Model") + 4))
        assertTrue(shown.toString(), shown.containsAll(listOf("Serial number", "00042", unit.bleFirmwareVersion())))
    }

    @Test
    fun theDiagnosticsScreenShowsTheUnitsAlarms() {
        unit.alarm(GateUnit.Alarm.PHOT_1, true)
        settingsRow(R.string.gatesfix_settings_diagnostics)
        eventually { shown(device).contains("Photocell 1") }
        // a row's separator is red while its alarm is on, grey otherwise
        val separator = { text: String -> views(views(device.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == text }.parent as View).last().backgroundTintList!!.defaultColor }
        assertEquals(device.getColor(R.color.state_red), separator("Photocell 1"))
        assertEquals(device.getColor(R.color.lightGrey), separator("Photocell 2"))
    }

    /** Opens the gate's settings from its page, then the settings row with this label. */
    private fun settingsRow(label: Int) {
        click(page(), device.getString(R.string.ribgate_settings_title))
        click(device.window.decorView, device.getString(label))
    }

    /** Signed in as the owner, the gate list's "Main gate" opened: DeviceActivity once its page shows the unit's state. */
    private fun mainGate(): DeviceActivity {
        signIn("owner@example.com", "Owner1234!")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { shown(main).contains("Main gate") }
        views(main.window.decorView).filterIsInstance<TextView>().single { it.text == "Main gate" }.let { text ->
            generateSequence(text as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        }
        val device = Robolectric.buildActivity(DeviceActivity::class.java, nextScreen(main, DeviceActivity::class.java)).setup().get()
        this.device = device
        eventually { views(page()).any { it.isShown && it is TextView && it.text == device.getString(R.string.ribgate_peripheral_state_0) } }
        return device
    }

    /** The pager's page in view (the pager keeps its neighbours' pages too). */
    private fun page(): View =
        views(device.window.decorView).filterIsInstance<ViewPager>().single().let { pager -> (0 until pager.childCount).map(pager::getChildAt).single { it.left == pager.scrollX } }

    /** Clicks the shown row or button whose text this is, or the clickable view holding that text. */
    private fun click(root: View, text: String) {
        val label = views(root).filterIsInstance<TextView>().single { it.isShown && it.text.toString() == text }
        generateSequence(label as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    private fun shown(activity: Activity) = views(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    private fun signIn(email: String, password: String) {
        val request = Request.Builder().url(StandInApp.backend.baseUrl() + "auth/signin")
            .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest(email, password)))).build()
        val response = OkHttpClient().newCall(request).execute().use { Gson().fromJson(it.body()!!.string(), LoginResponse::class.java) }
        SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())))
            .saveSession(response.user.id, response.token)
    }

    private fun nextScreen(from: Activity, expected: Class<out Activity>): Intent {
        idle()
        val next = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component != null && !it.component!!.className.startsWith("org.robolectric") }
        assertEquals(expected.name, next.component!!.className)
        return next
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Runs the main looper until the condition holds, giving the app's background work time (at most 10 s). */
    private fun eventually(condition: () -> Boolean) {
        for (i in 0 until 100) {
            idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
