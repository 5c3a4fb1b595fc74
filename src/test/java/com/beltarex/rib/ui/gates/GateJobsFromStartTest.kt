package com.beltarex.rib.ui.gates

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.ui.app.App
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import stubs.unit.GateUnit

/** The app against a backend stand-in of its own, started from the seed for each test (the jobs here change it). */
class SeededBackendApp : App() {
    val backend: BackendServer = BackendServer.start(0)

    override fun onCreate() {
        System.setProperty("ribgate.rest.url", backend.baseUrl())
        System.setProperty("ribgate.mqtt.host", "127.0.0.1")
        super.onCreate()
    }
}

/**
 * The gate list's jobs from the start, as the program joins them: MainActivity lists the signed-in
 * user's gates (GatesFragment, its binding and GateListViewModel) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class GateJobsFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun thePendingGateConfirmedWithItsCodeIsApprovedAndListedAmongTheConfirmedGates() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")
        row(main, "Ivan Installer").findViewById<Button>(R.id.openButton)!!.performClick()
        idle()
        val confirm = views(main.window.decorView).filter { it.isShown }
        confirm.filterIsInstance<EditText>().single().setText("482913")
        confirm.filterIsInstance<Button>().single { it.text == main.getString(R.string.ribgate_plantcustomer_title) }.performClick()

        eventually { shown(main).contains("Warehouse gate") }
        assertEquals("A", myGates().single { it.get("plant_id").asString == "p0000000000000000000003" }.get("role_status").asString)
        assertTrue(shown(main).toString(), shown(main).containsAll(listOf("Main gate", "My garage", "Warehouse gate")))
        assertFalse(shown(main).contains("Ivan Installer"))
    }

    @Test
    fun theSearchTextNarrowsTheRows() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")

        views(main.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText("GARAGE")
        idle()

        assertTrue(shown(main).contains("My garage"))
        assertFalse(shown(main).contains("Main gate"))
    }

    @Test
    fun aSwipedGateDeletedAfterConfirmationIsGoneFromTheBackendAndTheList() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")
        val list = views(main.window.decorView).filterIsInstance<RecyclerView>().single()
        swipe(list, list.getChildViewHolder(row(main, "My garage")))
        idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        eventually { !shown(main).contains("My garage") }
        assertFalse(shown(main).contains("My garage"))
        assertTrue(shown(main).contains("Main gate"))
        assertTrue(myGates().none { it.get("plant_id").asString == "p0000000000000000000002" })
    }

    @Test
    @Config(qualifiers = "h1600dp") // the authorization rows are tall: all three in view
    fun fromAGatesPageItsAuthorizationsScreenSuspendsAndRestoresAnAuthorization() {
        GateUnit.startForRun(app)
        try {
            val main = gateList("owner@example.com", "Owner1234!", "Main gate")
            row(main, "Main gate").performClick()
            idle()
            val next = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == DeviceActivity::class.java.name }
            val device = Robolectric.buildActivity(DeviceActivity::class.java, next).setup().get()
            eventually { shown(device).contains(device.getString(R.string.ribgate_authorizations_title)) }
            views(device.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == device.getString(R.string.ribgate_authorizations_title) }
                .let { (it.parent as View).performClick() }
            eventually { shown(device).contains("Gino Guest") }

            chooseFor(device, "Gino Guest", R.string.ribgate_authorizations_suspendtitle)
            eventually { guestStatus() == "D" }
            assertEquals("D", guestStatus())

            chooseFor(device, "Gino Guest", R.string.ribgate_authorizations_unsuspendtitle)
            eventually { guestStatus() == "A" }
            assertEquals("A", guestStatus())
        } finally {
            GateUnit.stopRun()
        }
    }

    /** Taps the authorization's row and picks the choice from its dialog. */
    private fun chooseFor(activity: Activity, name: String, choice: Int) {
        row(activity, name).performClick()
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).single { list.adapter.getItem(it) == activity.getString(choice) }
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        idle()
    }

    /** Gino Guest's authorization on the main gate as the backend holds it. */
    private fun guestStatus() = call(Request.Builder().url(app.backend.baseUrl() + "plants/p0000000000000000000001/authorizations").header("Authorization", "JWT $token"))
        .let { Gson().fromJson(it, JsonObject::class.java) }.getAsJsonArray("roles").map { it.asJsonObject }
        .single { it.getAsJsonObject("user").get("user_id").asString == "u0000000000000000000003" }.get("status").asString

    /** A left swipe as the list's ItemTouchHelper reports it once the row has gone. */
    private fun swipe(list: RecyclerView, holder: RecyclerView.ViewHolder) {
        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
    }

    private var token = ""

    /** The user signed in, with permissions granted, Bluetooth and location on: MainActivity until it lists the gate. */
    private fun gateList(email: String, password: String, listed: String): MainActivity {
        val response = call(Request.Builder().url(app.backend.baseUrl() + "auth/signin")
            .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest(email, password)))))
            .let { Gson().fromJson(it, LoginResponse::class.java) }
        token = response.token
        SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(app))).saveSession(response.user.id, response.token)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { shown(main).contains(listed) }
        return main
    }

    /** The signed-in user's gates as the backend holds them. */
    private fun myGates() = call(Request.Builder().url(app.backend.baseUrl() + "users/me/gates").header("Authorization", "JWT $token"))
        .let { Gson().fromJson(it, JsonObject::class.java) }.getAsJsonArray("items").map { it.asJsonObject }

    private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute().use { it.body()!!.string() }

    private fun row(activity: Activity, text: String): View =
        views(activity.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == text }
            .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }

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
