package com.beltarex.rib.ui.gates

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.device.shake.ShakeService
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2
import com.beltarex.rib.ui.main.MainActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.unit.GateUnit

/**
 * A gate's edits from the start, as the program joins them: from the gate list, the owner's
 * "Main gate" page (DeviceActivity), its settings and their edit screens, against a seeded backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class GateEditJobsFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var device: DeviceActivity
    private var token = ""

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GateUnit.startForRun(app)
        device = mainGatePage()
    }

    @After
    fun tearDown() {
        GateUnit.stopRun()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun aGateRenamedFromItsSettingsIsRenamedOnTheBackendAndInTheList() {
        edit(R.string.ribgate_plantsettings_changename, "Front gate")

        eventually { mainGate().get("name").asString == "Front gate" }
        assertEquals("Front gate", mainGate().get("name").asString)
        main.pause().resume()
        eventually { shown(main.get()).contains("Front gate") }
        assertTrue(shown(main.get()).contains("Front gate"))
        assertFalse(shown(main.get()).contains("Main gate"))
    }

    @Test
    fun notesWrittenFromTheSettingsAreStoredOnTheBackend() {
        edit(R.string.gatesfix_settings_notes, "Code on the post")

        eventually { mainGate().get("notes")?.asString == "Code on the post" }
        assertEquals("Code on the post", mainGate().get("notes").asString)
    }

    @Test
    fun theFavouriteToggleOnThePagerIsStoredAndShown() {
        val pager = device.supportFragmentManager.fragments.filterIsInstance<RemoteControlFragment2>().single()
        val gate = (pager.arguments!!.getSerializable("gates") as List<app.gate.model.Plant>).single { it.plantName == "Main gate" }
        assertFalse(pager.favoritesManager.isFavorite(gate).blockingGet())

        shadowOf(device).clickMenuItem(R.id.action_favorite_off)
        eventually { pager.favoritesManager.isFavorite(gate).blockingGet() }

        assertTrue(pager.favoritesManager.isFavorite(gate).blockingGet())
        device.invalidateOptionsMenu()
        idle()
        val menu = shadowOf(device).optionsMenu
        assertTrue(menu.findItem(R.id.action_favorite_on).isVisible)
        assertFalse(menu.findItem(R.id.action_favorite_off).isVisible)
    }

    @Test
    fun theShakeSwitchInTheSettingsStartsTheShakeService() {
        click(page(), device.getString(R.string.ribgate_settings_title))
        assertFalse(shakeSwitch().isChecked)
        generateSequence { shadowOf(app).nextStartedService }.toList()
        shakeSwitch().performClick()
        idle()

        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == ShakeService::class.java.name })
        device.onBackPressed()
        idle()
        click(page(), device.getString(R.string.ribgate_settings_title))
        assertTrue(shakeSwitch().isChecked)
    }

    private fun shakeSwitch() = views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown && it.text == device.getString(R.string.gatesfix_settings_shake) }

    /** From the page's settings, the row's one-field edit screen: the text typed and saved. */
    private fun edit(row: Int, text: String) {
        click(page(), device.getString(R.string.ribgate_settings_title))
        click(device.window.decorView, device.getString(row))
        views(device.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText(text)
        views(device.window.decorView).filterIsInstance<Button>().single { it.isShown && it.text == device.getString(R.string.ribgate_edit_save) }.performClick()
        idle()
    }

    /** Signed in as the owner, the gate list's "Main gate" opened: DeviceActivity once its page shows. */
    private fun mainGatePage(): DeviceActivity {
        val response = call(Request.Builder().url(app.backend.baseUrl() + "auth/signin")
            .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest("owner@example.com", "Owner1234!")))))
            .let { Gson().fromJson(it, LoginResponse::class.java) }
        token = response.token
        SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(app))).saveSession(response.user.id, response.token)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        eventually { shown(main.get()).contains("Main gate") }
        views(main.get().window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == "Main gate" }
            .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }.performClick()
        idle()
        val next = generateSequence { shadowOf(main.get()).nextStartedActivity }.first { it.component?.className == DeviceActivity::class.java.name }
        val device = Robolectric.buildActivity(DeviceActivity::class.java, next).setup().get()
        this.device = device
        eventually { shown(device).contains(device.getString(R.string.ribgate_settings_title)) }
        return device
    }

    /** The owner's Main gate as the backend holds it. */
    private fun mainGate() = call(Request.Builder().url(app.backend.baseUrl() + "users/me/gates").header("Authorization", "JWT $token"))
        .let { Gson().fromJson(it, JsonObject::class.java) }.getAsJsonArray("items").map { it.asJsonObject }
        .single { it.get("plant_id").asString == "p0000000000000000000001" }

    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use { it.body()!!.string() }

    /** The pager's page in view (the pager keeps its neighbours' pages too). */
    private fun page(): View =
        views(device.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().single()
            .let { pager -> (0 until pager.childCount).map(pager::getChildAt).single { it.left == pager.scrollX } }

    /** Clicks the clickable view holding the shown text. */
    private fun click(root: View, text: String) {
        val label = views(root).filterIsInstance<TextView>().single { it.isShown && it.text.toString() == text }
        generateSequence(label as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    private fun shown(activity: Activity) = views(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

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
