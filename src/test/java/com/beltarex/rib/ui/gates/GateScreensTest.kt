/*
 * Tests the gate screens' view models directly, without any activity. Each view model is attached
 * to a GatesBackend that is signed in as the owner and built over a temporary cache folder. Tests
 * call view-model methods and then check the view model's fields, the backend's gate and
 * authorization data read through gatesManager, and the messages and navigation the backend
 * records. A fresh backend is made before each test and stopped after it.
 */
package com.beltarex.rib.ui.gates

import app.gate.model.Authorization.AuthorizationType
import app.gate.model.Plant
import app.navigation.GoBack
import app.ui.message.DialogMessage
import app.ui.message.SnackbarMessage
import com.beltarex.rib.ui.gates.addauth.AddPermissionViewModel
import com.beltarex.rib.ui.gates.authorizations.AuthorizationsViewModel
import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterViewModel
import com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The gate screens' view models against the backend stand-in, signed in as the gates' owner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GateScreensTest {

    @get:Rule
    val cacheDir = TemporaryFolder()

    private lateinit var backend: GatesBackend

    @Before
    fun start() {
        backend = GatesBackend(cacheDir.root, "owner@example.com", "Owner1234!")
    }

    @After
    fun stop() {
        // The guard keeps a failed start() from adding an uninitialized-property error on top of
        // its own.
        if (::backend.isInitialized) backend.stop()
    }

    @Test
    fun pendingGateIsConfirmedOnlyWithItsCode() {
        val viewModel = backend.attach(ConfirmPendingGateViewModel(backend.gatesManager, backend.context))
        viewModel.setPlantId(WAREHOUSE)

        // A wrong code leaves the gate unconfirmed and triggers no navigation.
        viewModel.code.set("000000")
        viewModel.confirm()
        assertFalse(backend.gate(WAREHOUSE).confirmed)
        backend.navigation.assertNoValues()

        // The right code confirms the gate, shows exactly one snackbar, navigates back once and
        // clears loading.
        viewModel.code.set("482913")
        viewModel.confirm()
        assertTrue(backend.gate(WAREHOUSE).confirmed)
        assertTrue(backend.messages.values().single() is SnackbarMessage)
        assertTrue(backend.navigation.values().single() is GoBack)
        assertFalse(viewModel.isLoading.get())
    }

    @Test
    fun authorizationsAreListedSuspendedRestoredAndDeleted() {
        val viewModel = backend.attach(AuthorizationsViewModel(backend.context, backend.gatesManager))
        // Loads the app-type authorizations for the main gate from the backend's list.
        viewModel.loadAuthorizations(AuthorizationType.APP, backend.gatesManager.getAuthorizations(MAIN).toObservable())
        assertEquals(setOf("Ivan Installer", "Olga Owner", "Gino Guest"), viewModel.authorizations.map { it.name }.toSet())
        val guest = viewModel.authorizations.single { it.name == "Gino Guest" }

        // Each toggle flips both the local row and the backend's row, so the second call undoes
        // the first.
        viewModel.toggleSuspension(guest)
        assertFalse(guest.active)
        assertFalse(serverRow("Gino Guest")!!.active)
        viewModel.toggleSuspension(guest)
        assertTrue(guest.active)
        assertTrue(serverRow("Gino Guest")!!.active)

        // confirmDelete only asks. The deletion runs when the dialog message's positive-button
        // action is invoked.
        viewModel.confirmDelete(guest)
        (backend.messages.values().single() as DialogMessage).getPositiveButton().second.invoke()
        assertFalse(viewModel.authorizations.contains(guest))
        // serverRow returns null once the backend no longer holds the row.
        assertEquals(null, serverRow("Gino Guest"))

        val installer = viewModel.authorizations.single { it.role == Plant.Role.TECHNICIAN }
        val selected = viewModel.authorizationSubject.test()
        // Selecting the technician's authorization must publish nothing on authorizationSubject.
        viewModel.selectAuthorization(installer)
        selected.assertNoValues()
    }

    @Test
    fun authorizationsLoadAgainAfterAFailedLoad() {
        // The first authorizations request is refused. The stream must then show no error, and a
        // later list must contain the guest.
        backend.server.refuseNext("GET", "/plants/$MAIN/authorizations")
        val viewModel = backend.attach(GatePermissionsMasterViewModel(backend.gatesManager, backend.context))
        val lists = viewModel.authorizations.test()

        viewModel.setGate(backend.gate(MAIN))
        viewModel.loadAuthorizations()

        lists.assertNoErrors()
        // Only the last list emitted is checked.
        assertTrue(lists.values().last().any { it.name == "Gino Guest" })
    }

    @Test
    fun newAuthorizationUsesOneOfTheGateBalance() {
        val gate = backend.gate(MAIN)
        val viewModel = backend.attach(AddPermissionViewModel(backend.gatesManager))

        // Starting from 2 used and 8 available, the balance the refused-case test below keeps.
        viewModel.setup(gate, "new@example.com", null, null, Plant.Role.USER)

        assertFalse(viewModel.isActing.get())
        assertFalse(viewModel.hasError.get())
        // A successful add moves the balance by one: used goes from 2 to 3 and available from 8 to
        // 7.
        assertEquals(3, gate.usedAuthorizations)
        assertEquals(7, gate.availableAuthorizations)
        assertNotNull(serverRow("Nora New"))
        // A fresh read from the backend agrees with the updated local gate.
        assertEquals(3, backend.gate(MAIN).usedAuthorizations)
    }

    @Test
    fun refusedAuthorizationShowsTheErrorAndKeepsTheBalance() {
        val gate = backend.gate(MAIN)
        val viewModel = backend.attach(AddPermissionViewModel(backend.gatesManager))

        // This address is refused: the error shows, nothing stays in progress, and the balance is
        // unchanged at 2 used and 8 available.
        viewModel.setup(gate, "guest@example.com", null, null, Plant.Role.USER)

        assertTrue(viewModel.hasError.get())
        assertFalse(viewModel.isActing.get())
        assertEquals(2, gate.usedAuthorizations)
        assertEquals(8, gate.availableAuthorizations)
    }

    /**
     * Blocks on the backend's authorizations for the main gate. The result is null when no row has
     * the name.
     */
    private fun serverRow(name: String) =
        backend.gatesManager.getAuthorizations(MAIN).blockingGet().singleOrNull { it.name == name }

    private companion object {
        /**
         * Seeded plant ids, shared by the tests below.
         */
        const val MAIN = "p0000000000000000000001"
        const val WAREHOUSE = "p0000000000000000000003"
    }
}
