/*
 * Exercises the gate list screen under Robolectric against the seeded backend. Each test signs in,
 * waits for the list to show a known gate, then works the list through a row's button, the search
 * field, swipe-to-delete, or a gate page's authorizations screen. Results are checked on screen
 * and by reading the backend's JSON with the token saved at sign-in. setUp makes Rx io work run
 * inline. tearDown closes screens, resets Rx and stops the backend. Only the authorizations test
 * starts the unit run, and it stops the run in its own finally.
 */
package com.beltarex.rib.ui.gates

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.input
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.nextScreen
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.row
import com.beltarex.rib.ui.scrolledTo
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
import stubs.unit.GateUnit

/**
 * The gate list's jobs from the start, as the program joins them: MainActivity lists the signed-in
 * user's gates (GatesFragment, its binding and GateListViewModel) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class GateJobsFromStartTest {

    /**
     * Looked up on each access, so it is the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp

    @Before
    fun setUp() {
        // A trampoline makes io-scheduled work run inline, so backend calls finish inside clicks
        // and idle().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        closeScreens()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun thePendingGateConfirmedWithItsCodeIsApprovedAndListedAmongTheConfirmedGates() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")
        // The pending gate is reached through its row's open button, which leads to a code entry.
        row(main, "Ivan Installer").findViewById<Button>(R.id.openButton)!!.performClick()
        idle()
        // The code the backend accepts for this pending gate. The role status checked below must
        // then read "A".
        input(main, R.string.ribgate_code_code).setText("482913")
        button(main, R.string.ribgate_plantcustomer_title).performClick()

        // Polled because the confirmation goes to the backend and the list refreshes afterwards.
        eventually { shown(main).contains("Warehouse gate") }
        assertEquals("A", myGates().single { it.get("plant_id").asString == "p0000000000000000000003" }.get("role_status").asString)
        // The failure message shows everything the list displays.
        assertTrue(shown(main).toString(), shown(main).containsAll(listOf("Main gate", "My garage", "Warehouse gate")))
        // The pending row is gone, so the gate moved into the confirmed list rather than showing
        // twice.
        assertFalse(shown(main).contains("Ivan Installer"))
    }

    @Test
    fun theSearchTextNarrowsTheRowsEachOpeningItsOwnGate() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")

        // Exactly one EditText is shown on the list: the search field. Upper-case text must still
        // match the mixed-case row, so the filter is checked to ignore case.
        views(main.window.decorView).filterIsInstance<EditText>().single { it.isShown }.setText("GARAGE")
        idle()

        assertTrue(shown(main).contains("My garage"))
        // Rows that don't match must be hidden, not just reordered.
        assertFalse(shown(main).contains("Main gate"))
        // the narrowed row opens its own gate
        row(main, "My garage").performClick()
        // The page receives the gate list plus a "selected" index, and that index must point at
        // the tapped gate.
        val opened = nextScreen(main, DeviceActivity::class.java).extras!!
        assertEquals("My garage", (opened.getSerializable("gates") as List<app.gate.model.Plant>)[opened.getInt("selected")].plantName)
    }

    @Test
    fun aSwipedGateDeletedAfterConfirmationIsGoneFromTheBackendAndTheList() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")
        // The screen must hold exactly one RecyclerView; single() fails otherwise.
        val list = views(main.window.decorView).filterIsInstance<RecyclerView>().single()
        // The swipe is delivered through the list's ItemTouchHelper callback rather than touch
        // events; see swipe().
        swipe(list, list.getChildViewHolder(row(main, "My garage")))
        idle()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Polled because the deletion goes to the backend before the row leaves the list.
        eventually { !shown(main).contains("My garage") }
        assertFalse(shown(main).contains("My garage"))
        // Only the swiped gate goes; the others stay.
        assertTrue(shown(main).contains("Main gate"))
        // The deleted gate's id must be absent from the backend's list.
        assertTrue(myGates().none { it.get("plant_id").asString == "p0000000000000000000002" })
    }

    @Test
    fun aSwipedGateKeptByCancellingTheDialogIsDrawnAgain() {
        val main = gateList("owner@example.com", "Owner1234!", "Main gate")
        val list = views(main.window.decorView).filterIsInstance<RecyclerView>().single()
        val swiped = list.getChildViewHolder(row(main, "My garage"))
        // The position is read before the swipe changes how the row is drawn.
        val position = swiped.adapterPosition
        swipe(list, swiped)
        idle()
        // The observer is registered after the swipe, so it records only what cancelling the
        // dialog does.
        val redrawn = mutableListOf<Int>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only range-changed notifications are recorded; inserts and removals are not.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { redrawn += positionStart }
        })

        ShadowDialog.getLatestDialog().cancel()
        idle()

        // Exactly one change notification, at the swiped row's position, which is what draws the
        // row back.
        assertEquals(listOf(position), redrawn)
        // Cancelling left the gate on the backend.
        assertTrue(myGates().any { it.get("plant_id").asString == "p0000000000000000000002" })
    }

    @Test
    fun fromAGatesPageItsAuthorizationsScreenSuspendsAndRestoresAnAuthorization() {
        // The unit run is needed here because a gate page is opened. stopRun sits in the finally,
        // so a failure still stops the run.
        GateUnit.startForRun(app)
        try {
            val device = openGate(gateList("owner@example.com", "Owner1234!", "Main gate"), "Main gate")
            // The authorizations entry appears on the page only after it loads, so the test waits
            // for it before clicking.
            eventually { shown(device).contains(device.getString(R.string.ribgate_authorizations_title)) }
            click(page(device), device.getString(R.string.ribgate_authorizations_title))
            // Waits until the authorizations list has scrolled to and shows the guest's row.
            eventually { scrolledTo(device.window.decorView, "Gino Guest") }

            // Suspending through the row's dialog must turn the backend status to "D".
            chooseFor(device, "Gino Guest", R.string.ribgate_authorizations_suspendtitle)
            eventually { guestStatus() == "D" }
            assertEquals("D", guestStatus())

            // Restoring through the same row's dialog must bring the status back to "A".
            chooseFor(device, "Gino Guest", R.string.ribgate_authorizations_unsuspendtitle)
            eventually { guestStatus() == "A" }
            assertEquals("A", guestStatus())
        } finally {
            GateUnit.stopRun()
        }
    }

    /** Taps the authorization's row and picks the choice from its dialog. */
    private fun chooseFor(activity: Activity, name: String, choice: Int) {
        // Tapping the row opens an AlertDialog whose list holds the choices.
        row(activity, name).performClick()
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The choice is located by its text, not its position, so suspend and restore both work
        // whatever order the dialog uses. single() fails if the choice is missing.
        val index = (0 until list.adapter.count).single { list.adapter.getItem(it) == activity.getString(choice) }
        // performItemClick needs a view, a position and an id. The view is built from the adapter
        // instead of reading the list's children.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        idle()
    }

    /** Gino Guest's authorization on the main gate as the backend holds it. */
    private fun guestStatus() = backendJson("plants/p0000000000000000000001/authorizations", token).getAsJsonArray("roles").map { it.asJsonObject }
        .single { it.getAsJsonObject("user").get("user_id").asString == "u0000000000000000000003" }.get("status").asString

    /** A left swipe as the list's ItemTouchHelper reports it once the row has gone. */
    private fun swipe(list: RecyclerView, holder: RecyclerView.ViewHolder) {
        // Attaching an ItemTouchHelper to a RecyclerView adds it as an item decoration, so it is
        // found among those; exactly one is expected.
        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        // The callback is held in a private field, so it is read by reflection to call onSwiped
        // directly.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Reports the holder as swiped to the left, as if the gesture had finished.
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
    }

    /**
     * Set at sign-in by gateList(email, password, listed). myGates and guestStatus read it.
     */
    private var token = ""

    /** The user signed in: MainActivity until it lists the gate. */
    private fun gateList(email: String, password: String, listed: String): MainActivity {
        token = signedIn(email, password)
        // Hands on to the shared gateList helper, which waits for the named gate to show.
        return gateList(listed)
    }

    /** The signed-in user's gates as the backend holds them. */
    private fun myGates() = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }
}
