package com.beltarex.rib.ui.gates

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.billing.BillingHelper
import app.billing.StoreFragment
import app.gate.model.AuthorizationTier
import app.ui.binding2.GateAddPermissionBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.call
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.gates.addauth.GatePermissionFragment
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.views
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonArray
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
import okhttp3.Request
import stubs.unit.GateUnit

/**
 * A gate's authorizations, maintenance and store from the start, as the program joins them: the
 * owner's "Main gate" page (DeviceActivity) and the screens it opens, against a seeded backend and
 * the run's control units.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class, qualifiers = "h1600dp")
class AuthorizationJobsFromStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as SeededBackendApp
    private lateinit var device: DeviceActivity
    private var token = ""

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        BillingClient.resetTestStore()
        GateUnit.startForRun(app)
    }

    @After
    fun tearDown() {
        GateUnit.stopRun()
        BillingClient.resetTestStore()
        RxJavaPlugins.reset()
        app.backend.stop()
    }

    @Test
    fun aUserAddedByCountryAndPhoneIsAuthorizedOnTheBackendAndUsesOneAuthorization() {
        mainGatePage()
        click(page(device), device.getString(R.string.ribgate_authorizations_title))
        eventually { shown(device).contains("Gino Guest") }
        click(device.window.decorView, device.getString(R.string.ribgate_authorizations_newapp))
        choose(R.string.ribgate_authorizations_newapp)
        val form = screen<GatePermissionFragment>().view!!.getTag(R.id.dataBinding) as GateAddPermissionBinding
        form.secondRadio.performClick()
        form.spinner.setSelection((0 until form.spinner.count).single { form.spinner.getItemAtPosition(it) == "Italy (+39)" })
        form.valueInput.setText("333 9876543")
        idle()
        form.rowB.performClick()

        eventually { roles().any { it.getAsJsonObject("user").get("name").asString == "+39|3339876543" } }
        assertEquals("U", roles().single { it.getAsJsonObject("user").get("name").asString == "+39|3339876543" }.get("type").asString)
        assertEquals(3, authorizations("used"))
        click(device.window.decorView, device.getString(R.string.ribgate_addauth_done))
        device.onBackPressed()
        idle()
        shadowOf(device).clickMenuItem(R.id.action_store)
        eventually { shown(device).contains(device.getString(R.string.ribgate_store_title)) }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("7", "10")))
    }

    @Test
    fun anAuthorizationDeletedAfterConfirmationIsGoneFromTheBackend() {
        mainGatePage()
        click(page(device), device.getString(R.string.ribgate_authorizations_title))
        eventually { shown(device).contains("Gino Guest") }
        click(device.window.decorView, "Gino Guest")
        choose(R.string.ribgate_authorizations_deletetitle)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        eventually { roles().none { it.getAsJsonObject("user").get("name").asString == "Gino Guest" } }
        assertTrue(roles().none { it.getAsJsonObject("user").get("name").asString == "Gino Guest" })
        eventually { !shown(device).contains("Gino Guest") }
        assertFalse(shown(device).contains("Gino Guest"))
    }

    @Test
    fun aPackPaidThroughTheStoreIsRegisteredWithTheBackendAndConsumedUnpaidGrantsNothing() {
        mainGatePage()
        BillingClient.setTestProducts(listOf(SkuDetails(AuthorizationTier.AUTH_1.sku, "10 authorizations (Gates)", "Ten users", "€9.99")))
        shadowOf(device).clickMenuItem(R.id.action_store)
        eventually { shown(device).contains("10 authorizations ") }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("8", "10", "€9.99")))

        views(screen<StoreFragment>().view!!).single { it.isShown && it is Button }.performClick()
        idle()
        Thread.sleep(500)
        idle()
        assertEquals(10, authorizations("total"))
        assertTrue(shown(device).contains("8"))

        BillingClient.completePendingPurchase("GPA.0001", "token-1")
        eventually { shown(device).contains("18") }
        assertEquals(20, authorizations("total"))
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("18", "20")))
        assertTrue(BillingHelper(app).queryPurchases().isEmpty())
    }

    @Test
    fun theGatesMaintenancesAreListedAndARecordPrefilledFromTheUnitIsSavedAndResetsItsCount() {
        mainGatePage("installer@example.com", "Installer1!")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
        command(R.string.ribgate_command_open)
        eventually { unit.position() == 100 }
        command(R.string.ribgate_command_close)
        eventually { unit.cyclesSinceMaintenance() == 1 }
        click(page(device), device.getString(R.string.ribgate_plant_maintenance))
        eventually { shown(device).contains("15800") }
        assertTrue(shown(device).toString(), shown(device).containsAll(listOf("12500", "Ivan Installer")))

        views(device.window.decorView).single { it.isShown && it is FloatingActionButton }.performClick()
        val form = screen<GateAddMaintenanceFragment>().view!!
        eventually { shown(device).contains("Main gate") }
        views(form).filterIsInstance<EditText>().single().setText("Chain oiled")
        views(form).filterIsInstance<Button>().single { it.isShown }.performClick()

        eventually { maintenances().any { it.get("notes").asString == "Chain oiled" } }
        val saved = maintenances().single { it.get("notes").asString == "Chain oiled" }
        assertEquals(listOf(1, 1, "Ivan Installer"), listOf(saved.get("cycles").asInt, saved.get("cycles_partial").asInt,
            saved.getAsJsonObject("installer").get("name").asString))
        eventually { unit.cyclesSinceMaintenance() == 0 }
        assertEquals(listOf(1, 0), listOf(unit.cycles(), unit.cyclesSinceMaintenance()))
    }

    /** Presses the page's command button with this label or description. */
    private fun command(label: Int) {
        val text = device.getString(label)
        views(page(device)).single { it.isShown && (it.contentDescription == text || (it as? TextView)?.text == text) }.performClick()
        idle()
    }

    private fun maintenances() = Gson().fromJson(call(Request.Builder().url(app.backend.baseUrl() + "plants/$MAIN/maintenances")
        .header("Authorization", "JWT $token")), JsonArray::class.java).map { it.asJsonObject }

    /** Picks the choice from the dialog's list. */
    private fun choose(choice: Int) {
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).single { list.adapter.getItem(it) == device.getString(choice) }
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        idle()
    }

    private inline fun <reified T : Fragment> screen(): T {
        eventually { device.supportFragmentManager.fragments.any { it is T } }
        return device.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun roles() = backendJson("plants/$MAIN/authorizations", token).getAsJsonArray("roles").map { it.asJsonObject }

    /** Signed in, the gate list's "Main gate" opened. */
    private fun mainGatePage(email: String = "owner@example.com", password: String = "Owner1234!") {
        token = signedIn(email, password)
        device = openGate(gateList("Main gate"), "Main gate")
    }

    /** The main gate's authorizations count as the backend holds it. */
    private fun authorizations(count: String) = backendJson("users/me/gates", token).getAsJsonArray("items").map { it.asJsonObject }
        .single { it.get("plant_id").asString == MAIN }.getAsJsonObject("balance").getAsJsonObject("authorizations").get(count).asInt


    private companion object {
        const val MAIN = "p0000000000000000000001"
    }
}
