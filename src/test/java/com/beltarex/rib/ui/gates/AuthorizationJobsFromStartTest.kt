/*
 * Drives a gate's authorization, maintenance and store screens end to end. Each test signs in
 * against the backend, saves the session and opens the gate page, then taps views found by their
 * shown text and checks the result both on screen and in the backend's JSON, read with the same
 * token. Before each test the backend, the run's units and the billing test store are set up, and
 * after it they are torn down. mainGatePage, or signedIn plus openGate, must run first, because
 * the private helpers read the token and device it sets.
 */
package com.beltarex.rib.ui.gates

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.billing.BillingHelper
import app.billing.StoreFragment
import app.gate.model.AuthorizationTier
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.call
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.command
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.gates.addauth.AddAuthFragment
import com.beltarex.rib.ui.gates.addauth.GatePermissionFragment
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceFragment
import com.beltarex.rib.ui.gates.maintenance.detail.MaintenanceDetailFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.input
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.scrolledTo
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.text
import com.beltarex.rib.ui.views
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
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
 * A gate's authorizations, maintenance and store from the start, as the program joins them: the
 * owner's "Main gate" page (DeviceActivity) and the screens it opens, against a seeded backend and
 * the run's control units.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class AuthorizationJobsFromStartTest {

    /**
     * Casts on each read; the Config annotation makes Robolectric build a SeededBackendApp for
     * every test, so the cast holds.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp
    /**
     * Set only by mainGatePage or openGate; the helpers that read it throw if a test uses them
     * before either has run.
     */
    private lateinit var device: DeviceActivity
    /**
     * Empty until a sign-in; every backend read below sends it as the JWT, so those reads come
     * after signing in.
     */
    private var token = ""

    @Before
    fun setUp() {
        // Work the app schedules on the io scheduler now runs on the calling thread, so idle and
        // eventually see its results on the main looper without waiting on pool threads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        BillingClient.resetTestStore()
        GateUnit.startForRun(app)
    }

    @After
    fun tearDown() {
        // Screens close before the units and backend stop; a screen left open would reconnect to
        // the next test's units.
        closeScreens()
        GateUnit.stopRun()
        BillingClient.resetTestStore()
        // Restores the default schedulers so the io handler set in setUp does not carry over to
        // other test classes.
        RxJavaPlugins.reset()
        // Each SeededBackendApp starts its own backend on a free port; stopping it here ends that
        // server along with the test's app.
        app.backend.stop()
    }

    @Test
    fun aUserAddedByCountryAndPhoneIsAuthorizedOnTheBackendAfterARetryAndUsesOneAuthorization() {
        mainGatePage()
        newAppAuthorization()
        // Switches the add screen from email entry to country and phone entry.
        text(device, R.string.ribgate_forgot_byphone).performClick()
        idle()
        // The only shown Spinner is the country list; the entry is picked by its label, so the
        // test does not depend on its position.
        val countries = views(device.window.decorView).filterIsInstance<Spinner>().single { it.isShown }
        countries.setSelection((0 until countries.count).single { countries.getItemAtPosition(it) == "Italy (+39)" })
        // The number is typed with a space; the backend stores it as prefix, bar and digits. For
        // example, "Italy (+39)" and "333 9876543" become "+39|3339876543", the name checked
        // below.
        input(device, R.string.ribgate_signup_phone).setText("333 9876543")
        idle()
        // a backend outage fails the first try, which is retried
        app.backend.refuseNext("POST", "/plants/$MAIN/authorize")
        // Tapping the user role row sends the authorization, and the refused first request puts up
        // the retry text.
        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_roles_u))
        eventually { shown(device).contains(device.getString(R.string.ribgate_registration_retry)) }
        click(device.window.decorView, device.getString(R.string.ribgate_registration_retry))

        // eventually returns silently after its last try, so the assertion that follows is what
        // fails when the role never appears.
        eventually { roles().any { it.getAsJsonObject("user").get("name").asString == "+39|3339876543" } }
        assertEquals("U", roles().single { it.getAsJsonObject("user").get("name").asString == "+39|3339876543" }.get("type").asString)
        assertEquals(3, authorizations("used"))
        // Closes the add flow; back then returns to the gate page, whose menu opens the store.
        click(device.window.decorView, device.getString(R.string.ribgate_addauth_done))
        device.onBackPressed()
        idle()
        shadowOf(device).clickMenuItem(R.id.action_store)
        eventually { shown(device).contains(device.getString(R.string.ribgate_store_title)) }
        // The store shows the count left beside the total; for example, 10 total and 3 used give
        // the 7 shown.
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("7", "10")))
    }

    @Test
    fun anAuthorizationDeletedAfterConfirmationIsGoneFromTheBackend() {
        mainGatePage()
        // Opens the authorizations list from the gate page; the guest row may sit below the fold,
        // so it is found by scrolling.
        click(page(device), device.getString(R.string.ribgate_authorizations_title))
        eventually { scrolledTo(device.window.decorView, "Gino Guest") }
        click(device.window.decorView, "Gino Guest")
        // The tapped row opens a list dialog; picking delete puts up a confirmation, which the
        // positive button accepts.
        choose(R.string.ribgate_authorizations_deletetitle)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        eventually { roles().none { it.getAsJsonObject("user").get("name").asString == "Gino Guest" } }
        assertTrue(roles().none { it.getAsJsonObject("user").get("name").asString == "Gino Guest" })
        // scrolledTo scrolls each shown list from its top on every call, so a row removed after
        // the backend change is searched again in full each time.
        eventually { !scrolledTo(device.window.decorView, "Gino Guest") }
        assertFalse(scrolledTo(device.window.decorView, "Gino Guest"))
    }

    @Test
    fun aPackPaidThroughTheStoreIsRegisteredWithTheBackendAndConsumedUnpaidGrantsNothing() {
        mainGatePage()
        BillingClient.setTestProducts(listOf(SkuDetails(AuthorizationTier.AUTH_1.sku, "10 authorizations (Gates)", "Ten users", "€9.99")))
        shadowOf(device).clickMenuItem(R.id.action_store)
        // shown holds whole texts, so the listed title must be exactly "10 authorizations " with
        // its trailing space, the product title without its part in brackets.
        eventually { shown(device).contains("10 authorizations ") }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("8", "10", "€9.99")))

        // The store screen's only shown Button buys the listed pack.
        views(screen<StoreFragment>().view!!).single { it.isShown && it is Button }.performClick()
        idle()
        // A fixed wait rather than eventually, because the check is that nothing changes: while
        // the purchase is only pending, the total stays 10 and 8 are left.
        Thread.sleep(500)
        idle()
        assertEquals(10, authorizations("total"))
        assertTrue(shown(device).contains("8"))

        // Completing the pending purchase lets the app register it: the total goes from 10 to 20
        // and the count left from 8 to 18.
        BillingClient.completePendingPurchase("GPA.0001", "token-1")
        eventually { shown(device).contains("18") }
        assertEquals(20, authorizations("total"))
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("18", "20")))
        // No purchase left in the store means the app consumed it after the backend took it.
        assertTrue(BillingHelper(app).queryPurchases().isEmpty())
    }

    @Test
    fun theGatesMaintenancesAreListedAndARecordPrefilledFromTheUnitIsSavedAndResetsItsCount() {
        mainGatePage("installer@example.com", "Installer1!")
        // Gives every data source an empty MediaInfo so that ShadowMediaPlayer accepts any sound
        // the gate page plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The run's unit behind the opened gate, looked up by the identifier it reports.
        val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
        command(device, R.string.ribgate_command_open)
        eventually { unit.position() == 100 }
        // An open to position 100 and then a close make one full cycle, which the unit counts as
        // one since its last maintenance.
        command(device, R.string.ribgate_command_close)
        eventually { unit.cyclesSinceMaintenance() == 1 }
        click(page(device), device.getString(R.string.ribgate_plant_maintenance))
        // Waits for the maintenance list, whose values are compared only as shown strings.
        eventually { shown(device).contains("15800") }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("12500", "Ivan Installer")))

        // The maintenance screen's floating button opens the add form, which is prefilled with the
        // gate's name.
        views(device.window.decorView).single { it.isShown && it is FloatingActionButton }.performClick()
        val form = screen<GateAddMaintenanceFragment>().view!!
        eventually { shown(device).contains("Main gate") }
        // The form's only EditText takes the notes; its only shown Button saves the record.
        views(form).filterIsInstance<EditText>().single().setText("Chain oiled")
        views(form).filterIsInstance<Button>().single { it.isShown }.performClick()

        eventually { maintenances().any { it.get("notes").asString == "Chain oiled" } }
        val saved = maintenances().single { it.get("notes").asString == "Chain oiled" }
        // Both cycle counts come from the unit, one full cycle each, and the installer is the
        // signed-in user.
        assertEquals(listOf(1, 1, "Ivan Installer"), listOf(saved.get("cycles").asInt, saved.get("cycles_partial").asInt,
            saved.getAsJsonObject("installer").get("name").asString))
        // Saving resets the unit's count since maintenance to 0, while its total cycles stay at 1.
        eventually { unit.cyclesSinceMaintenance() == 0 }
        assertEquals(listOf(1, 0), listOf(unit.cycles(), unit.cyclesSinceMaintenance()))
    }

    @Test
    fun theAdministratorRowTappedForAnEmailAuthorizesAnAdministratorOnTheBackend() {
        mainGatePage()
        newAppAuthorization()
        // The add screen offers the contact, administrator, user and temporary choices before a
        // way of entry is picked.
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf(device.getString(R.string.ribgate_addauth_contact),
            device.getString(R.string.ribgate_addauth_administrator), device.getString(R.string.ribgate_addauth_user), device.getString(R.string.ribgate_addauth_temporary))))
        text(device, R.string.ribgate_forgot_byemail).performClick()
        input(device, R.string.ribgate_signin_email).setText("admin2@example.com")
        idle()
        // Tapping the administrator row sends the authorization for the typed email, with role
        // type "A" on the backend.
        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_roles_a))

        eventually { roles().any { it.getAsJsonObject("user").get("name").asString == "admin2@example.com" } }
        assertEquals("A", roles().single { it.getAsJsonObject("user").get("name").asString == "admin2@example.com" }.get("type").asString)
    }

    @Test
    fun anAdministratorByEmailWithATemporaryScheduleIsHeldOnTheBackendFromStartToEnd() {
        mainGatePage()
        newAppAuthorization()
        text(device, R.string.ribgate_forgot_byemail).performClick()
        input(device, R.string.ribgate_signin_email).setText("temp@example.com")
        idle()
        // The temporary row opens the schedule form instead of sending at once; the schedule rows
        // are on AddAuthFragment.
        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_roles_t))
        screen<AddAuthFragment>()
        // The picker's month counts from 0, so the 4 passed here is stored as May: (2031, 4, 10)
        // becomes "2031-05-10".
        pick(R.string.gatesfix_schedule_startdate, 2031, 4, 10)
        // Hour and minute as the time picker reports them; 9 and 5 are stored as "09:05".
        pick(R.string.gatesfix_schedule_starttime, 9, 5)
        pick(R.string.gatesfix_schedule_enddate, 2031, 4, 12)
        pick(R.string.gatesfix_schedule_endtime, 18, 30)
        click(device.window.decorView, device.getString(R.string.ribgate_authscheduler_recurrence))
        choose(R.string.ribgate_authscheduler_typedaily)
        // Confirms the recurrence dialog; Next then sends the temporary authorization with its
        // schedule.
        dialogButton()!!.performClick()
        idle()
        click(device.window.decorView, device.getString(R.string.ribgate_signup_next))

        eventually { roles().any { it.getAsJsonObject("user").get("name").asString == "temp@example.com" } }
        val role = roles().single { it.getAsJsonObject("user").get("name").asString == "temp@example.com" }
        assertEquals("T", role.get("type").asString)
        // single fails unless the schedule was saved as exactly one access.
        val access = role.getAsJsonArray("accesses").single().asJsonObject
        assertEquals(listOf("2031-05-10", "09:05", "2031-05-12", "18:30", "DAILY"),
            listOf("start", "from", "end", "to", "type").map { access.get(it).asString })
    }

    @Test
    fun theInstallerIsNotSelectableAndAddIsRefusedOnceNoAuthorizationIsLeft() {
        token = signedIn("owner@example.com", "Owner1234!")
        // Eight authorizations sent straight to the backend with the owner's token use up what is
        // left, so the screen opens with none free.
        for (i in 1..8) call(Request.Builder().url(app.backend.baseUrl() + "plants/$MAIN/authorize").header("Authorization", "JWT $token")
            .post(RequestBody.create(MediaType.get("application/json"), """{"email":"u$i@example.com","role":{"type":"U"}}""")))
        assertEquals(authorizations("total"), authorizations("used"))
        device = openGate(gateList("Main gate"), "Main gate")
        click(page(device), device.getString(R.string.ribgate_authorizations_title))
        eventually { shown(device).contains("Ivan Installer") }
        // Tapping the installer opens no dialog; no dialog has been shown so far in this test, so
        // getLatestDialog stays null.
        click(device.window.decorView, "Ivan Installer")
        assertEquals(null, ShadowDialog.getLatestDialog())

        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_newapp))
        // With no authorization left, the pick shows a warning dialog instead of the permission
        // screen, and the used count stays at 10.
        choose(R.string.ribgate_authorizations_newapp)
        assertTrue(dialogTexts().contains(device.getString(R.string.ribgate_authorizations_warning)))
        assertTrue(device.supportFragmentManager.fragments.none { it is GatePermissionFragment })
        assertEquals(10, authorizations("used"))
    }

    @Test
    fun aMaintenanceTappedInTheListOpensItsDetail() {
        mainGatePage("installer@example.com", "Installer1!")
        click(page(device), device.getString(R.string.ribgate_plant_maintenance))
        eventually { shown(device).contains("12500") }
        // The record is tapped by its shown value, which is the row text click looks for.
        click(device.window.decorView, "12500")

        val detail = screen<MaintenanceDetailFragment>().view!!
        val texts = views(detail).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
        // contains rather than equality for 12500, because the detail shows that value inside a
        // longer text.
        assertTrue(texts.toString(), texts.containsAll(listOf("2500", "Ivan Installer", "Springs checked")) && texts.any { it.contains("12500") })
    }

    @Test
    fun anUnconsumedPurchaseIsRegisteredAndConsumedWhenTheStoreOpensAndA409CountsAsRegistered() {
        mainGatePage()
        BillingClient.setTestProducts(listOf(SkuDetails(AuthorizationTier.AUTH_1.sku, "10 authorizations (Gates)", "Ten users", "€9.99")))
        // Puts an unconsumed purchase in the store before the store screen opens, so the screen
        // finds it as pending.
        owned("GPA.0002", "token-2")
        shadowOf(device).clickMenuItem(R.id.action_store)
        assertTrue(restore().contains(device.getString(R.string.ribgate_store_purchaseoktitle)))
        assertEquals(20, authorizations("total"))
        assertTrue(BillingHelper(app).queryPurchases().isEmpty())

        // The same order and token again: the backend already holds it, and per the test's name
        // its conflict answer counts as registered, so the total stays 20 and the purchase is
        // still consumed.
        owned("GPA.0002", "token-2")
        device.onBackPressed()
        idle()
        shadowOf(device).clickMenuItem(R.id.action_store)
        assertTrue(restore().contains(device.getString(R.string.ribgate_store_purchaseoktitle)))
        assertTrue(BillingHelper(app).queryPurchases().isEmpty())
        assertEquals(20, authorizations("total"))
    }

    /** A purchase the store holds unconsumed, paid through a client of the test's own. */
    private fun owned(order: String, purchaseToken: String) {
        // The listener ignores the result, so only the app's own query, made when the store opens,
        // finds this purchase.
        BillingClient.newBuilder(app).setListener { _, _ -> }.build()
            .launchBillingFlow(device, BillingFlowParams.newBuilder().setSku(AuthorizationTier.AUTH_1.sku).setType("inapp").build())
        BillingClient.completePendingPurchase(order, purchaseToken)
        idle()
    }

    /** Accepts the store's offer to restore the pending purchase; the texts of the dialog that follows. */
    private fun restore(): List<String> {
        // Waits first for the restore offer and then for the result dialog, whose OK button
        // replaces it.
        eventually { dialogButton()?.text == device.getString(R.string.ribgate_store_pendingok) }
        dialogButton()!!.performClick()
        eventually { dialogButton()?.text == device.getString(android.R.string.ok) }
        // The texts are read before OK is pressed, because once the dialog is dismissed
        // dialogButton returns null.
        return dialogTexts().also { dialogButton()!!.performClick() }
    }

    private fun dialogTexts() = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Null when no dialog is showing or it is not an AlertDialog, so eventually can poll it
     * without throwing.
     */
    private fun dialogButton() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)

    /** Taps the schedule row with this label and picks the values in the picker it shows, as the user's pick calls its listener. */
    private fun pick(label: Int, vararg value: Int) {
        click(device.window.decorView, device.getString(label))
        // The picker just shown by the tap is the last DialogFragment added.
        val picker = device.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        // Reads, by reflection, the one declared field whose type name ends in SetListener: the
        // listener the schedule screen gave the picker. Calling it gives the screen the same
        // callback a real pick would.
        val callback = picker.javaClass.declaredFields.single { it.type.name.endsWith("SetListener") }.apply { isAccessible = true }.get(picker)
        // A date takes three values (year, month counted from 0, day); a time, below, takes two
        // (hour, minute).
        if (callback is CalendarDatePickerDialogFragment.OnDateSetListener) callback.onDateSet(picker as CalendarDatePickerDialogFragment, value[0], value[1], value[2])
        if (callback is RadialTimePickerDialogFragment.OnTimeSetListener) callback.onTimeSet(picker as RadialTimePickerDialogFragment, value[0], value[1])
        picker.dismiss()
        idle()
    }

    /**
     * The plant's maintenances as the backend lists them, one JSON object per record.
     */
    private fun maintenances() = Gson().fromJson(call(Request.Builder().url(app.backend.baseUrl() + "plants/$MAIN/maintenances")
        .header("Authorization", "JWT $token")), JsonArray::class.java).map { it.asJsonObject }

    /** The add-authorization screen, opened from the page's authorizations as a new app authorization. */
    private fun newAppAuthorization() {
        click(page(device), device.getString(R.string.ribgate_authorizations_title))
        // Waits until the list has loaded, shown by the guest row, before tapping the new-app row.
        eventually { scrolledTo(device.window.decorView, "Gino Guest") }
        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_newapp))
        // The row opens a list dialog holding the same label, which is then picked.
        choose(R.string.ribgate_authorizations_newapp)
        screen<GatePermissionFragment>()
    }

    /** Picks the choice from the dialog's list. */
    private fun choose(choice: Int) {
        idle()
        // The item is found by exact text; single fails if the text matches no item or more than
        // one.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).single { list.adapter.getItem(it) == device.getString(choice) }
        // performItemClick needs a row view; getView with no view to reuse builds a fresh one for
        // the listener.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        idle()
    }

    private inline fun <reified T : Fragment> screen(): T {
        // If the fragment never appears, single below throws instead of returning a wrong screen.
        eventually { device.supportFragmentManager.fragments.any { it is T } }
        return device.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun roles() = backendJson("plants/$MAIN/authorizations", token).getAsJsonArray("roles").map { it.asJsonObject }

    /** Signed in, the gate list's "Main gate" opened. */
    private fun mainGatePage(email: String = "owner@example.com", password: String = "Owner1234!") {
        // The token is kept for every later backend read in the test.
        token = signedIn(email, password)
        device = openGate(gateList("Main gate"), "Main gate")
    }

    /** The main gate's authorizations count as the backend holds it. */
    private fun authorizations(count: String) = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }
        .single { it.get("plant_id").asString == MAIN }.getAsJsonObject("balance").getAsJsonObject("authorizations").get(count).asInt

    private companion object {
        /**
         * The plant id of the gate the tests open, used in every backend path and in the balance
         * lookup.
         */
        const val MAIN = "p0000000000000000000001"
    }
}
