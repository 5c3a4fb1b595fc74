package com.beltarex.rib.ui

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.gates.DeviceActivity
import com.beltarex.rib.ui.main.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ribind.ribgate.R
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/*
 * What the tests that drive the app from its start share: the backend's own calls, the session,
 * finding the screens' views, and stepping the main looper while the app's background work runs.
 */

/** The app against a backend stand-in of its own, started from the seed for each test (for tests that change it). */
class SeededBackendApp : App() {
    val backend: BackendServer = BackendServer.start(0)

    override fun onCreate() {
        System.setProperty("ribgate.rest.url", backend.baseUrl())
        System.setProperty("ribgate.mqtt.host", "127.0.0.1")
        super.onCreate()
    }
}

/** The backend the running app talks to. */
fun backendUrl(): String = (RuntimeEnvironment.getApplication() as? SeededBackendApp)?.backend?.baseUrl() ?: StandInApp.backend.baseUrl()

/** A call to the backend; its body. */
fun call(request: Request.Builder): String = OkHttpClient().newCall(request.build()).execute().use { it.body()!!.string() }

/** The backend's own sign-in with a password. */
fun signIn(email: String, password: String): LoginResponse = call(
    Request.Builder().url(backendUrl() + "auth/signin")
        .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest(email, password))))
).let { Gson().fromJson(it, LoginResponse::class.java) }

/** An authorised GET on the backend, as a JSON object. */
fun backendJson(path: String, token: String): JsonObject =
    Gson().fromJson(call(Request.Builder().url(backendUrl() + path).header("Authorization", "JWT $token")), JsonObject::class.java)

fun session() = SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())))

/** A session as the login leaves it, with permissions granted, Bluetooth and location on; the session's token. */
fun signedIn(email: String, password: String): String {
    val response = signIn(email, password)
    session().saveSession(response.user.id, response.token)
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
    return response.token
}

/** The screens the test opened, closed by closeScreens. */
private val screens = mutableListOf<ActivityController<*>>()

/** The app's screen started (by this intent, if given) and shown; closeScreens closes it. */
fun <T : Activity> screen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { screens += it }

/** MainActivity started, once it lists this gate. */
fun gateList(listed: String): MainActivity {
    val main = screen(MainActivity::class.java).get()
    eventually { shown(main).contains(listed) }
    return main
}

/** The gate opened from the list: DeviceActivity once its page shows the unit's state. */
fun openGate(main: MainActivity, name: String): DeviceActivity {
    row(main, name).performClick()
    val device = gateScreen(main)
    eventually { views(page(device)).any { it.isShown && it is TextView && it.text == device.getString(R.string.ribgate_peripheral_state_0) } }
    return device
}

/** The gate screen that a tapped row of the list started. */
fun gateScreen(main: MainActivity): DeviceActivity =
    screen(DeviceActivity::class.java, nextScreen(main, DeviceActivity::class.java)).get()

/**
 * Closes the test's screens, last opened first, before its units and backend stop: one left open
 * reconnects to the next test's units and its snackbars replace that test's own.
 */
fun closeScreens() {
    screens.asReversed().forEach { it.close() }
    screens.clear()
    idle()
}

/** The pager's page in view (the pager keeps its neighbours' pages too). */
fun page(device: Activity): View =
    views(device.window.decorView).filterIsInstance<ViewPager>().single().let { pager -> (0 until pager.childCount).map(pager::getChildAt).single { it.left == pager.scrollX } }

/** Presses the page's shown command button with this label or description. */
fun command(device: Activity, label: Int) {
    val text = device.getString(label)
    views(page(device)).single { it.isShown && (it.contentDescription == text || (it as? TextView)?.text == text) }.also { onScreen(it, text) }.performClick()
    idle()
}

/** Opens the gate's settings from its page, then the settings row with this label. */
fun settingsRow(device: Activity, label: Int) {
    click(page(device), device.getString(R.string.ribgate_settings_title))
    click(device.window.decorView, device.getString(label))
}

/** The started intent that opens one of the app's screens (a permission request is another). */
fun nextScreen(from: Activity, expected: Class<out Activity>): Intent {
    idle()
    val next = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component != null && !it.component!!.className.startsWith("org.robolectric") }
    assertEquals(expected.name, next.component!!.className)
    return next
}

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

fun shown(activity: Activity) = views(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

fun text(activity: Activity, text: Int): TextView =
    views(activity.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == activity.getString(text) }

fun field(activity: Activity, hint: Int): TextInputLayout =
    views(activity.window.decorView).filterIsInstance<TextInputLayout>().single { it.isShown && it.hint == activity.getString(hint) }

/** The shown text field whose hint is this label. */
fun input(activity: Activity, hint: Int): EditText =
    views(activity.window.decorView).filterIsInstance<EditText>().single { it.isShown && it.hint == activity.getString(hint) }

/** The shown button with this label, scrolled into view as a user would to tap it. */
fun button(activity: Activity, text: Int): Button =
    views(activity.window.decorView).filterIsInstance<Button>().single { it.isShown && it.text == activity.getString(text) }
        .also { onScreen(it, activity.getString(text)) }

/** Whether the text is shown, the screen's lists scrolled from their top until it is, as a user looks for a row. */
fun scrolledTo(root: View, text: String): Boolean {
    fun found() = views(root).any { it.isShown && (it as? TextView)?.text?.toString() == text }
    if (found()) return true
    for (list in views(root).filterIsInstance<RecyclerView>().filter { it.isShown }) {
        list.scrollToPosition(0)
        idle()
        while (!found() && list.canScrollVertically(1)) {
            list.scrollBy(0, list.height / 2)
            idle()
        }
        if (found()) return true
    }
    return false
}

/** The list row holding the shown text, scrolled to. */
fun row(activity: Activity, text: String): View {
    scrolledTo(activity.window.decorView, text)
    return views(activity.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == text }
        .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }
}

/**
 * Clicks the shown row or button whose text this is, or the clickable view holding that text, once it has a height
 * to tap and, scrolled into view as a user would, is on screen.
 */
fun click(root: View, text: String) {
    scrolledTo(root, text)
    val label = views(root).filterIsInstance<TextView>().single { it.isShown && it.text.toString() == text }
    val target = generateSequence(label as View) { it.parent as? View }.first { it.hasOnClickListeners() }
    onScreen(target, text)
    target.performClick()
    idle()
}

/** Brings the view into view as a user would scroll to it; fails when it has no height to tap or stays off screen. */
fun onScreen(target: View, text: String) {
    assertTrue("$text has no height", target.height > 0)
    target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
    idle()
    assertTrue("$text is not on screen", target.getGlobalVisibleRect(Rect()))
}

/** Runs the main looper until the condition holds, giving the app's background work time (at most 10 s). */
fun eventually(condition: () -> Boolean) {
    for (i in 0 until 100) {
        idle()
        if (condition()) return
        Thread.sleep(100)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()
