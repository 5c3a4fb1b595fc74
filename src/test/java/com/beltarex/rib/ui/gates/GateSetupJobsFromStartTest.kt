/*
 * Drives gate setup flows under Robolectric against the seeded backend and control units run
 * through GateUnit. The flows are registering a newly advertised unit from the gate list, setting
 * a gate's picture from the pager by gallery or camera, dialing the company from the gate's
 * settings, and the geofence switch. Helpers sign in, open the owner's gate page and wrap the work
 * in a try/finally that stops the unit run even when a check fails. Results are read back from the
 * backend's JSON, from the unit itself, and from the activities and services Robolectric records
 * as started.
 */
package com.beltarex.rib.ui.gates

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Spinner
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.device.geofence.GeofenceService
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.input
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.scrolledTo
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.beltarex.rib.ui.widget.TwoLinesListItem
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import stubs.unit.GateUnit
import java.io.ByteArrayInputStream
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A gate's setup jobs from the start, as the program joins them: a new unit registered from the
 * gate list, the gate's picture from the pager, and the company call and geofence switch in the
 * gate's settings, against a seeded backend and the control-unit stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class GateSetupJobsFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp

    @Before
    fun setUp() {
        // A trampoline makes io-scheduled work run inline, so saves and uploads finish within
        // clicks and idle().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        closeScreens()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun aNewUnitFoundFromTheListsAddActionIsNamedZonedRegisteredAfterARetryAndListed() {
        // The unit advertises itself before sign-in so the add flow can find it. It is stopped in
        // the finally.
        val unit = GateUnit.computec("00077").advertise(app)
        try {
            // This test signs in with the installer account rather than the owner's.
            val token = signedIn("installer@example.com", "Installer1!")
            val main = gateList("Main gate")
            // The list's one shown floating action button starts the add flow.
            views(main.window.decorView).filterIsInstance<FloatingActionButton>().single { it.isShown }.performClick()
            // Waits until the search shows the unit's id before tapping it.
            eventually { scrolledTo(main.window.decorView, "00077") }
            click(main.window.decorView, "00077")

            input(main, R.string.ribgate_plantname_placeholder).setText("Side gate")
            input(main, R.string.ribgate_plantcustomer_placeholder).setText("By the garden")
            button(main, R.string.ribgate_signup_next).performClick()
            eventually { shown(main).contains(main.getString(R.string.ribgate_plantdatetime_save)) }
            val zones = views(main.window.decorView).filterIsInstance<Spinner>().single { it.isShown }
            // The zone is picked by its item text. single() fails if the spinner lacks that zone
            // or lists it twice.
            zones.setSelection((0 until zones.count).single { zones.getItemAtPosition(it) == "Asia/Tokyo" })
            idle()
            // a backend outage fails the registration, which is retried
            app.backend.refuseNext("POST", "/plants")
            button(main, R.string.ribgate_plantdatetime_save).performClick()
            eventually { shown(main).contains(main.getString(R.string.ribgate_registration_retry)) }
            button(main, R.string.ribgate_registration_retry).performClick()
            // Waits both for "done" and for the unit to receive a cloud address, so registration
            // has reached the unit before the list is checked.
            eventually { unit.cloudAddress().isNotEmpty() && shown(main).contains(main.getString(R.string.ribgate_addauth_done)) }
            button(main, R.string.ribgate_addauth_done).performClick()

            eventually { scrolledTo(main.window.decorView, "Side gate") }
            assertTrue(scrolledTo(main.window.decorView, "Side gate") && scrolledTo(main.window.decorView, "Main gate"))
            // The new gate is found on the backend by its identifier. The same identifier is what
            // the unit's system description must carry.
            val gate = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }.single { it["identifier"].asString == "FID01.RIBGATE.00077." }
            assertEquals("Side gate", gate["name"].asString)
            assertEquals("By the garden", gate["notes"].asString)
            assertEquals("FID01.RIBGATE.00077.", unit.systemDescription())
            // The unit's clock must be within 5 seconds of the current time in the chosen zone,
            // which shows that the spinner's zone reached the unit. The failure message shows the
            // unit's time.
            assertTrue(unit.clock().toString(), Duration.between(LocalDateTime.now(ZoneId.of("Asia/Tokyo")), unit.clock()).abs().seconds <= 5)
        } finally {
            unit.stop()
        }
    }

    @Test
    fun aPictureFromTheGalleryIsUploadedAsTheGatesImage() = pictureUploaded { device ->
        val pick = choosePictureSource(device, 1)
        // Source 1 of the dialog must ask for content.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The URI is arbitrary. The shadow resolver is told to serve the picture bytes for it.
        val uri = Uri.parse("content://gallery.example/images/7")
        shadowOf(device.contentResolver).registerInputStream(uri, ByteArrayInputStream(picture))
        // Returns the picked URI as if the picker had finished.
        shadowOf(device).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun aPictureTakenWithTheCameraIsUploadedAsTheGatesImage() = pictureUploaded { device ->
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera permission is granted first, so source 0 leads straight to the capture
        // intent.
        val capture = choosePictureSource(device, 0)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture intent names where the photo goes, and the picture bytes are served from
        // that URI.
        shadowOf(device.contentResolver).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), ByteArrayInputStream(picture))
        // The result carries no data, so the page must read the photo from the output URI it gave.
        shadowOf(device).receiveResult(capture, Activity.RESULT_OK, null)
    }

    @Test
    fun theSettingsDialTheGatesCompany() = onMainGatesSettings { device ->
        val phone = views(device.window.decorView).filterIsInstance<TwoLinesListItem>().single { it.isShown }
        // The phone is expected on screen as written, and the failure message lists the shown
        // texts.
        assertTrue(shown(device).toString(), shown(device).contains("+39|0301234567"))
        phone.performClick()

        // The click must start a dial intent whose tel: URI carries the same text.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:+39|0301234567"), dial.data)
    }

    @Test
    fun theGeofenceSwitchStoresTheSettingAndRunsTheGeofenceService() = onMainGatesSettings { device ->
        val geofence = { views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown && it.text == device.getString(R.string.gatesfix_settings_geofence) } }
        // geofence() looks the switch up on every call, because reopening the settings replaces
        // the views. The switch starts off.
        assertFalse(geofence().isChecked)
        // Drains earlier started services so the check sees only this click's.
        generateSequence { shadowOf(app).nextStartedService }.toList()
        geofence().performClick()
        idle()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == GeofenceService::class.java.name })
        // Reopening the settings shows that the on state was stored.
        reopenSettings(device)
        assertTrue(geofence().isChecked)

        // Likewise drains earlier stopped services before switching off.
        generateSequence { shadowOf(app).nextStoppedService }.toList()
        geofence().performClick()
        idle()
        assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == GeofenceService::class.java.name })
        reopenSettings(device)
        assertFalse(geofence().isChecked)
    }

    /**
     * Fixed bytes given as the picture. The image URL must later return exactly these bytes.
     */
    private val picture = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70)

    /** The owner's "Main gate" page; the picture given there is the gate's image on the backend and the pager's. */
    private fun pictureUploaded(give: (DeviceActivity) -> Unit) {
        GateUnit.startForRun(app)
        try {
            val token = signedIn("owner@example.com", "Owner1234!")
            val device = openGate(gateList("Main gate"), "Main gate")
            // The caller delivers the picture its own way on the open page.
            give(device)

            val pager = device.supportFragmentManager.fragments.filterIsInstance<RemoteControlFragment2>().single()
            // The pager's title is set once the upload finishes; it is expected to be the image
            // URL.
            eventually { pager.title.get() != null }
            val url = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }
                .single { it["plant_id"].asString == "p0000000000000000000001" }["image_url"].asString
            // The pager shows the same URL the backend stores for the gate.
            assertEquals(url, pager.title.get())
            // Downloading that URL must return exactly the bytes that were given.
            assertArrayEquals(picture, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() })
        } finally {
            GateUnit.stopRun()
        }
    }

    /** The owner's "Main gate" page, its settings screen open. */
    private fun onMainGatesSettings(job: (DeviceActivity) -> Unit) {
        GateUnit.startForRun(app)
        try {
            signedIn("owner@example.com", "Owner1234!")
            val device = openGate(gateList("Main gate"), "Main gate")
            click(page(device), device.getString(R.string.ribgate_settings_title))
            job(device)
        } finally {
            GateUnit.stopRun()
        }
    }

    private fun reopenSettings(device: DeviceActivity) {
        // Going back and tapping the settings title again rebuilds the settings, so their state
        // comes from storage.
        device.onBackPressed()
        idle()
        click(page(device), device.getString(R.string.ribgate_settings_title))
    }

    /** The pager's picture button, then the source chosen from its dialog: the intent that asks for the picture. */
    private fun choosePictureSource(device: DeviceActivity, which: Int): Intent {
        // The page's one shown floating action button is the pager's picture button.
        views(device.window.decorView).filterIsInstance<FloatingActionButton>().single { it.isShown }.performClick()
        idle()
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Picks the dialog entry by position: the tests use 0 for the camera and 1 for the
        // gallery.
        sources.performItemClick(sources.adapter.getView(which, null, sources), which, sources.adapter.getItemId(which))
        idle()
        // The next activity the page started, which is the request for the picture.
        return shadowOf(device).nextStartedActivity
    }
}
