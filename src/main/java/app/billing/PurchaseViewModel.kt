/*
 * Runs a store screen where the user buys authorizations for one gate. setGate loads products from
 * BillingHelper and exposes them, along with the gate's counts, through observable fields for data
 * binding. A purchase request is only emitted on purchaseSubject, and the billing result comes
 * back through onItemPurchased. Each purchase is registered through GatesManager and then consumed
 * through BillingHelper; an unconsumed purchase found after loading leads to a restore dialog.
 * setGate must run before any other call, because registration and the success dialog read gate.
 */
package app.billing

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.gate.model.Plant
import app.gate.model.ProductInfo
import app.gate.model.Purchase
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import com.ribind.ribgate.R
import gates.GatesManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import timber.log.Timber
import java.text.SimpleDateFormat

class PurchaseViewModel(private val billingHelper: BillingHelper,
                        private val gatesManager: GatesManager) : BaseViewModel() {

    /**
     * Reading this before setGate throws UninitializedPropertyAccessException.
     */
    private lateinit var gate: Plant
    val isLoading = ObservableBoolean()
    val items = ObservableArrayList<ProductInfo>()
    val gateName = ObservableField<String>()
    val gateDescription = ObservableField<String>()
    /**
     * A PublishSubject delivers only to current subscribers, so a request made while nothing is
     * subscribed is dropped.
     */
    val purchaseSubject: PublishSubject<ProductInfo> = PublishSubject.create()

    private val dateFormatter by lazy { SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT) }

    fun setGate(gate: Plant) {
        this.gate = gate
        // gateName holds the available count and gateDescription the total count; registerPurchase
        // refreshes both.
        gateName.set(gate.availableAuthorizations.toString())
        gateDescription.set(gate.totalAuthorizations.toString())
        // doFinally clears the loading flag on success, on error and on disposal alike.
        val single = billingHelper.queryProducts()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) }

        subscribeSingle(
                source = single,
                onSuccess = {
                    items.addAll(it)
                    checkUnconsumed()
                },
                onError = {
                    Timber.e(it, "init")
                    onInitError()
                })
    }

    fun requestPurchase(item: ProductInfo) {
        purchaseSubject.onNext(item)
    }

    fun onItemPurchased(item: ProductInfo, transaction: Purchase) {
        Timber.d("Purchased ${item.purchasable}")

        // The price is sent only on this path; restored purchases register without one.
        val completable = registerPurchase(transaction, item.price)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) }

        subscribeCompletable(
                source = completable,
                onComplete = {
                    Timber.d("Purchase complete")
                    showPurchaseSuccess(transaction)
                },
                onError = {
                    Timber.e(it, "onItemPurchased")
                    showRestoreDialog(transaction)
                }
        )

    }

    private fun restorePurchases() {
        // Single.just takes an already computed value, so queryPurchases runs as soon as
        // restorePurchases is called, not on subscription.
        val single = Single.just(billingHelper.queryPurchases())
                .flatMap {
                    // Only the first purchase is restored; on an empty list first() throws inside
                    // flatMap, which reaches onError and shows the init error dialog.
                    val transaction = it.first()
                    // toSingleDefault hands the transaction on to the success dialog once
                    // registration and consumption complete.
                    registerPurchase(transaction).toSingleDefault(transaction)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) }

        subscribeSingle(
                source = single,
                onSuccess = {
                    Timber.d("Purchase complete")
                    showPurchaseSuccess(it)
                },
                onError = {
                    Timber.e(it, "consumeUnconsumed")
                    onInitError()
                }
        )
    }

    private fun checkUnconsumed() {
        val purchases = billingHelper.queryPurchases()
        if (purchases.isNotEmpty()) {
            Timber.d("Unconsumed item found")
            // Only the first pending purchase is offered, and the list is not checked again after
            // it is restored.
            showRestoreDialog(purchases.first())
        }
    }

    private fun onInitError() {
        // The channel is captured before the dialog is built, so the button lambda uses that
        // reference.
        val nav = navigationChannel

        sendUiMessage(DialogMessage(R.string.ribgate_store_retrylatermessage)
                .apply {
                    setTitle(R.string.ribgate_store_error)
                    setPositiveButton(android.R.string.ok) {
                        nav.goBack()
                    }
                    // The dialog cannot be dismissed, so the user must press OK, which leaves the
                    // screen.
                    setCancelable(false)
                })
    }

    private fun showRestoreDialog(transaction: Purchase) {
        val nav = navigationChannel
        sendUiMessage(DialogMessage(R.string.ribgate_store_restoreone,
                transaction.purchasable.authorizationsCount,
                dateFormatter.format(transaction.date))
                .apply {
                    setTitle(R.string.ribgate_store_warning)
                    setPositiveButton(R.string.ribgate_store_pendingok) {
                        // Retrying runs registerPurchase again for the first pending purchase,
                        // followed by consumption.
                        restorePurchases()
                    }
                    setNegativeButton(android.R.string.cancel) {
                        nav.goBack()
                    }
                    setCancelable(false)
                })
    }

    private fun showPurchaseSuccess(transaction: Purchase) {
        sendUiMessage(DialogMessage(R.string.ribgate_store_purchaseok,
                transaction.purchasable.authorizationsCount,
                gate.plantName)
                .apply {
                    setTitle(R.string.ribgate_store_purchaseoktitle)
                    setPositiveButton(android.R.string.ok) {}
                    setCancelable(false)
                })
    }

    // A 409 from the server means the purchase is already registered, so it is treated as success
    private fun registerPurchase(transaction: Purchase, price: String? = null): Completable {
        // The server call runs on the io scheduler and the counts update on the main thread.
        // Consumption runs only after registration succeeds or is answered with 409, and any other
        // error skips consumption entirely.
        return gatesManager.purchaseAuthorizations(gate.id, transaction.purchasable.sku, transaction.token, transaction.id, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Both the bound fields and the gate object are updated, so later reads of
                    // gate see the new counts.
                    gateDescription.set(it.totalAuthorizations.toString())
                    gateName.set(it.availableAuthorizations.toString())
                    gate.totalAuthorizations = it.totalAuthorizations
                    gate.usedAuthorizations = it.usedAuthorizations
                    gate.availableAuthorizations = it.availableAuthorizations

                }
                .ignoreElement()
                .onErrorResumeNext {
                    if (it is HttpException && it.code() == 409) {
                        Completable.complete()
                    } else {
                        Completable.error(it)
                    }
                }.andThen(billingHelper.consume(transaction.token))
    }
}
