/*
 * Drives one purchase end to end against a local GatesBackend and the BillingClient test store.
 * The main looper is pumped after each step because results arrive as posted tasks.
 */
package app.billing

import android.app.Activity
import android.os.Looper
import app.gate.model.AuthorizationTier
import app.ui.message.DialogMessage
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.beltarex.rib.ui.gates.GatesBackend
import com.ribind.ribgate.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The store as StoreFragment runs it: products from the billing client, a purchase flow that a
 * test pays, the purchase registered with the backend and only then consumed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreTest {

    @get:Rule
    val cacheDir = TemporaryFolder()

    private lateinit var backend: GatesBackend

    @Before
    fun start() {
        // The test store is static, so it is reset before and after each test to keep products and
        // pending purchases from leaking between tests.
        BillingClient.resetTestStore()
        BillingClient.setTestProducts(listOf(SkuDetails(AuthorizationTier.AUTH_1.sku, "10 authorizations (Gates)", "Ten users", "€9.99")))
        backend = GatesBackend(cacheDir.root, "owner@example.com", "Owner1234!")
    }

    @After
    fun stop() {
        // The guard covers a start() that failed before the backend was assigned.
        if (::backend.isInitialized) backend.stop()
        BillingClient.resetTestStore()
    }

    @Test
    fun paidPurchaseIsRegisteredWithTheGateThenConsumed() {
        val helper = BillingHelper(backend.context)
        val viewModel = backend.attach(PurchaseViewModel(helper, backend.gatesManager))
        viewModel.setGate(backend.gate(MAIN))
        idle()
        val product = viewModel.items.single()
        // The expected name is the product title up to the parenthesised part, with its trailing
        // space kept.
        assertEquals("10 authorizations ", product.name)
        assertEquals("8", viewModel.gateName.get())

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        helper.launchPurchaseFlow(activity, product.purchasable.sku).subscribe { viewModel.onItemPurchased(product, it) }
        idle()
        // Until the test pays, the purchase stays pending: the description still reads 10 and no
        // message has been posted.
        assertEquals("10", viewModel.gateDescription.get())
        backend.messages.assertNoValues()

        BillingClient.completePendingPurchase("GPA.0001", "token-1")
        idle()

        // After payment both counters rise by ten: the description goes from 10 to 20 and the name
        // from 8 to 18, matching the backend total of 20.
        assertEquals("20", viewModel.gateDescription.get())
        assertEquals("18", viewModel.gateName.get())
        assertEquals(20, backend.gate(MAIN).totalAuthorizations)
        assertEquals(R.string.ribgate_store_purchaseok, (backend.messages.values().single() as DialogMessage).messageId)
        // An empty purchase list shows the purchase was consumed after it was registered.
        assertTrue(helper.queryPurchases().isEmpty())
    }

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        const val MAIN = "p0000000000000000000001"
    }
}
