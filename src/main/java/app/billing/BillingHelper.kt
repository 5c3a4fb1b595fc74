/*
 * Wraps the Play Billing client in RxJava types so callers can connect, list products, buy and
 * consume without handling listener callbacks themselves. The client's callbacks write into two
 * PublishSubjects: connectionChannel for setup results and purchaseChannel for purchase results.
 * The public Rx methods subscribe to those subjects. Every asynchronous call first goes through
 * ensureConnected, which starts a connection only when it is subscribed and then waits for
 * onBillingSetupFinished. When a subject is completed or errored, the callback swaps in a fresh
 * one so later callers can subscribe again. queryPurchases is the one synchronous call and never
 * waits for a connection.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import app.gate.model.AuthorizationTier
import app.gate.model.Purchase as BillingTransaction
import app.gate.model.ProductInfo
import app.gate.model.fromSku
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.Date

class BillingHelper(private val context: Context) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Set only by the two connection callbacks; ensureConnected reads it to decide whether to skip
     * starting a connection.
     */
    private var connected: Boolean = false

    /**
     * Built on first use and registers this object as the PurchasesUpdatedListener, so results of
     * launchBillingFlow arrive in onPurchasesUpdated.
     */
    private val billingClient: BillingClient by lazy {
        val client = BillingClient.newBuilder(context)
        client.setListener(this)
        client.build()
    }

    /**
     * A var because a failed setup errors the subject and replaces it. A PublishSubject replays
     * nothing, which is why ensureConnected calls startConnection in doOnSubscribe, after the
     * observer is attached.
     */
    private var connectionChannel: PublishSubject<Boolean> =
        PublishSubject.create()

    /**
     * Carries purchases from onPurchasesUpdated to launchPurchaseFlow subscribers. It is completed
     * on cancel or errored on failure and then replaced.
     */
    private var purchaseChannel: PublishSubject<BillingTransaction> =
        PublishSubject.create()

    // Completes at once when connected, otherwise starts the connection and waits for its result
    private fun ensureConnected(): Completable =
        if (connected)
            Completable.complete()
        else
            connectionChannel
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { billingClient.startConnection(this) }
                .firstOrError()
                .ignoreElement()

    /**
     * Reads purchases straight from billingClient without ensureConnected. Each Purchase is mapped
     * to a BillingTransaction in the same way as in onPurchasesUpdated.
     */
    fun queryPurchases(): List<BillingTransaction> = billingClient.queryPurchases("inapp").purchasesList.map {
        BillingTransaction(
            id = it.orderId,
            token = it.purchaseToken,
            purchasable = fromSku(it.sku),
            date = Date(it.purchaseTime)
        )
    }

    override fun onBillingSetupFinished(responseCode: Int) {
        // connected is set before onNext, so any ensureConnected call made while handling the
        // emission sees true and completes at once.
        if (responseCode == BillingClient.BillingResponse.OK) {
            Timber.d("Connected")
            connected = true
            connectionChannel.onNext(connected)
        } else {
            connected = false
            // Ends every caller waiting in ensureConnected with this exception.
            connectionChannel.onError(
                Exception("billingClient.startConnection() failed")
            )
            // An errored PublishSubject would error every future subscriber immediately, so a
            // fresh one lets the next ensureConnected retry.
            connectionChannel = PublishSubject.create()
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("Billing client disconnected")
        connected = false
        // This emits false rather than an error. ensureConnected ignores the value, so a caller
        // still waiting there completes on it. The next ensureConnected sees connected as false
        // and starts a new connection.
        connectionChannel.onNext(connected)
    }

    fun queryProducts(): Single<List<ProductInfo>> = ensureConnected()
        .observeOn(AndroidSchedulers.mainThread())
        .andThen(Single.create(SingleOnSubscribe<List<ProductInfo>> { emitter ->
            val skuList = mutableListOf<String>()
            // Details are requested for exactly these four tiers. The callback maps whatever the
            // service returns, in the order it returns it.
            skuList += AuthorizationTier.AUTH_1.sku
            skuList += AuthorizationTier.AUTH_2.sku
            skuList += AuthorizationTier.AUTH_3.sku
            skuList += AuthorizationTier.AUTH_4.sku
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp")
            // SkuDetailsCallback finishes the Single, either with the mapped products or with an
            // error.
            billingClient.querySkuDetailsAsync(params.build(), SkuDetailsCallback(emitter))
        }))

    override fun onPurchasesUpdated(responseCode: Int, list: MutableList<Purchase>?) {
        when {
            // Each purchase is pushed into the still-open subject. launchPurchaseFlow takes only
            // the first through firstElement.
            responseCode == BillingClient.BillingResponse.OK && list != null -> {
                for (purchase in list) {
                    Timber.d("Purchased ${purchase.sku}")
                    purchaseChannel.onNext(
                        BillingTransaction(
                            id = purchase.orderId,
                            token = purchase.purchaseToken,
                            purchasable = fromSku(purchase.sku),
                            date = Date(purchase.purchaseTime)
                        )
                    )
                }
            }
            // Completing the subject makes a pending launchPurchaseFlow Maybe complete empty. The
            // subject is then replaced so the next purchase can be observed.
            responseCode == BillingClient.BillingResponse.USER_CANCELED -> {
                Timber.d("Purchase cancelled by user")
                purchaseChannel.onComplete()
                purchaseChannel = PublishSubject.create()
            }
            else -> {
                purchaseChannel.onError(Exception("Purchase error $responseCode"))
                purchaseChannel = PublishSubject.create()
            }
        }
    }

    /**
     * purchaseChannel is read when this method is called, so a replacement made after that call is
     * not seen by this Maybe. It yields the first purchase, completes empty if the user cancels,
     * and errors on any other failure code.
     */
    fun launchPurchaseFlow(activity: Activity, sku: String): Maybe<BillingTransaction> =
        ensureConnected()
            .andThen(purchaseChannel)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                val params = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType("inapp")
                    .build()
                billingClient.launchBillingFlow(activity, params)
            }
            .firstElement()

    /**
     * The token is passed straight to consumeAsync; ConsumeCallback turns the response code into
     * completion or an error.
     */
    fun consume(token: String): Completable = ensureConnected()
        .andThen(Completable.create { emitter: CompletableEmitter ->
            billingClient.consumeAsync(token, ConsumeCallback(emitter))
        })

    private class SkuDetailsCallback(private val emitter: SingleEmitter<List<ProductInfo>>) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(responseCode: Int, list: MutableList<SkuDetails>?) {
            if (responseCode == BillingClient.BillingResponse.OK && list != null) {
                val products = mutableListOf<ProductInfo>()
                for (details in list) {
                    // For example, the title "Gold (Store)" becomes "Gold " with the trailing
                    // space left. The match is greedy, so it runs from the first "(" to the last
                    // ")".
                    products += ProductInfo(
                        purchasable = fromSku(details.sku),
                        // strip the parenthesised part from the title
                        name = details.title
                            .replace("(\\(.+\\))".toRegex(), ""),
                        description = details.description,
                        price = details.price
                    )
                }
                emitter.onSuccess(products)
            } else emitter.onError(
                Exception("billingClient.querySkuDetailsAsync() failed")
            )
        }
    }

    private class ConsumeCallback(private val emitter: CompletableEmitter) : ConsumeResponseListener {
        /**
         * purchaseToken is not used; only the response code decides the outcome.
         */
        override fun onConsumeResponse(responseCode: Int, purchaseToken: String?) {
            if (responseCode == BillingClient.BillingResponse.OK) {
                Timber.d("Consumed")
                emitter.onComplete()
            } else emitter.onError(
                Exception("Error with code $responseCode while consuming item")
            )
        }
    }
}
