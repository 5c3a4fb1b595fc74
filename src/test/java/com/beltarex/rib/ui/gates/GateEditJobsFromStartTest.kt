/*
 * Drives the owner's gate page end to end under Robolectric against the seeded backend. Each test
 * starts signed in with the page already open, changes something from the page's settings or menu,
 * and checks the result in two places: on the backend, read back as JSON, and on screen. setUp
 * points Rx's io scheduler at a trampoline, starts the unit run and opens the page. tearDown
 * undoes these and stops the backend. The token saved at sign-in is what mainGate() sends, so
 * backend reads only work after mainGatePage has run.
 */
package com.beltarex.rib.ui.gates

import android.view.View
import android.widget.EditText
import android.widget.Switch
import com.beltarex.rib.device.shake.ShakeService
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.nextScreen
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.screen
import com.beltarex.rib.ui.settingsRow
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

    /**
     * Looked up on each access, so it is always the application Robolectric created for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp
    /**
     * Set by mainGatePage. It stays usable after the gate page opens on top, so tests can pause,
     * resume or read the list.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var device: DeviceActivity
    /**
     * Empty until mainGatePage signs in. Backend reads made before that carry no owner token.
     */
    private var token = ""

    @Before
    fun setUp() {
        // With a trampoline, work scheduled on io runs at once on the calling thread, so saves and
        // loads finish within performClick and idle instead of on a background thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Started before the page opens and stopped in tearDown.
        GateUnit.startForRun(app)
        device = mainGatePage()
    }

    @After
    fun tearDown() {
        // Teardown runs in the reverse order of setUp: screens close first, then the unit run,
        // then the Rx hook, and the backend last.
        closeScreens()
        GateUnit.stopRun()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun aGateRenamedFromItsSettingsIsRenamedOnTheBackendAndInTheList() {
        // Uses the settings' name row through edit(), which types the text and saves.
        edit(R.string.ribgate_plantsettings_changename, "Front gate")

        // The save reaches the backend asynchronously, so the backend is polled until the name
        // changes before it is asserted.
        eventually { mainGate().get("name").asString == "Front gate" }
        assertEquals("Front gate", mainGate().get("name").asString)
        // Cycles the list through pause and resume. The checks below then expect the new name and
        // no trace of the old one.
        main.pause().resume()
        eventually { shown(main.get()).contains("Front gate") }
        assertTrue(shown(main.get()).contains("Front gate"))
        // This proves the row was renamed rather than a second row being added.
        assertFalse(shown(main.get()).contains("Main gate"))
    }

    @Test
    fun notesWrittenFromTheSettingsAreStoredOnTheBackend() {
        edit(R.string.gatesfix_settings_notes, "Code on the post")

        // The notes field may be absent before the save, hence the safe call inside the poll.
        eventually { mainGate().get("notes")?.asString == "Code on the post" }
        assertEquals("Code on the post", mainGate().get("notes").asString)
    }

    @Test
    fun theFavouriteToggleOnThePagerIsStoredShownAndOpenedOnTheNextStart() {
        // The page must host exactly one pager fragment; single() fails the test otherwise.
        val pager = device.supportFragmentManager.fragments.filterIsInstance<RemoteControlFragment2>().single()
        // The gate is taken from the pager's own "gates" argument, so isFavorite is asked about
        // the gate the pager was given.
        val gate = (pager.arguments!!.getSerializable("gates") as List<app.gate.model.Plant>).single { it.plantName == "Main gate" }
        // The gate starts as a non-favourite, so the menu click below is the one that sets it.
        assertFalse(pager.favoritesManager.isFavorite(gate).blockingGet())

        // The "off" item is clicked while the gate is not a favourite. Afterwards only the "on"
        // item is expected to show.
        shadowOf(device).clickMenuItem(R.id.action_favorite_off)
        eventually { pager.favoritesManager.isFavorite(gate).blockingGet() }

        assertTrue(pager.favoritesManager.isFavorite(gate).blockingGet())
        // The options menu is rebuilt so its item visibility reflects the stored favourite state
        // before it is read.
        device.invalidateOptionsMenu()
        idle()
        val menu = shadowOf(device).optionsMenu
        assertTrue(menu.findItem(R.id.action_favorite_on).isVisible)
        assertFalse(menu.findItem(R.id.action_favorite_off).isVisible)
        // the next start's gate list opens the favourite at once
        val next = screen(MainActivity::class.java).get()
        // The list starts DeviceActivity by itself once it has loaded and found the favourite, so
        // this waits for that start.
        eventually { shadowOf(next).peekNextStartedActivity()?.component?.className == DeviceActivity::class.java.name }
        val opened = nextScreen(next, DeviceActivity::class.java).extras!!
        // The page receives the whole gate list plus a "selected" index. The entry at that index
        // must be the favourite gate.
        assertEquals("Main gate", (opened.getSerializable("gates") as List<app.gate.model.Plant>)[opened.getInt("selected")].plantName)
    }

    @Test
    fun theShakeSwitchInTheSettingsStartsTheShakeService() {
        click(page(), device.getString(R.string.ribgate_settings_title))
        assertFalse(shakeSwitch().isChecked)
        // Drains the services started so far, so the check below sees only what the switch click
        // starts.
        generateSequence { shadowOf(app).nextStartedService }.toList()
        shakeSwitch().performClick()
        idle()

        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        // The failure message lists the services that did start.
        assertTrue(started.toString(), started.any { it.component?.className == ShakeService::class.java.name })
        // Backing out and reopening the settings builds the switch again, so its checked state has
        // to come from what was stored.
        device.onBackPressed()
        idle()
        click(page(), device.getString(R.string.ribgate_settings_title))
        assertTrue(shakeSwitch().isChecked)
    }

    /**
     * The switch is matched by visibility and label because the settings may show more than one
     * Switch.
     */
    private fun shakeSwitch() = views(device.window.decorView).filterIsInstance<Switch>().single { it.isShown && it.text == device.getString(R.string.gatesfix_settings_shake) }

    /** From the page's settings, the row's one-field edit screen: the text typed and saved. */
    private fun edit(row: Int, text: String) {
        settingsRow(device, row)
        // Exactly one EditText must be shown on the edit screen; single() fails on zero or
        // several.
        views(device.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText(text)
        button(device, R.string.ribgate_edit_save).performClick()
        // idle lets the save's follow-up work run before the caller checks the backend.
        idle()
    }

    /** Signed in as the owner, the gate list's "Main gate" opened: DeviceActivity once its page shows. */
    private fun mainGatePage(): DeviceActivity {
        // The token is kept for mainGate()'s backend reads.
        token = signedIn("owner@example.com", "Owner1234!")
        main = screen(MainActivity::class.java)
        // Waits for the list to show the gate before openGate taps its row.
        eventually { shown(main.get()).contains("Main gate") }
        return openGate(main.get(), "Main gate")
    }

    /** The owner's Main gate as the backend holds it. */
    private fun mainGate() = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }
        .single { it.get("plant_id").asString == "p0000000000000000000001" }

    private fun page(): View = page(device)
}
