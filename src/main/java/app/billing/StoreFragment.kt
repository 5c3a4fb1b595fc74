/*
 * Shows the store screen for one Gate, which is passed in through the arguments bundle. onCreate
 * injects dependencies, hands the gate to the view model and subscribes to the view model's
 * purchaseSubject. Each product emitted there starts a billing flow through BillingHelper. A
 * successful transaction is paired with its product and reported back to the view model. Errors
 * are logged and the chain is resubscribed, so one failure does not stop later purchases from
 * working.
 */
package app.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.StoreBinding
import app.gate.model.Purchase as BillingTransaction
import app.gate.model.Plant as Gate
import app.gate.model.ProductInfo
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject
import timber.log.Timber

class StoreFragment : ViewModelFragment<PurchaseViewModel>() {
    companion object StoreArgs {
        /**
         * The gate is read back with getSerializable, so it must be Serializable.
         */
        fun create(gate: Gate): Bundle = bundleOf("gate" to gate)
    }

    /**
     * Resolved on first use; !! throws if the fragment was created without arguments.
     */
    private val gate: Gate by lazy { arguments!!.getSerializable("gate") as Gate }

    @Inject lateinit var billingHelper: BillingHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = StoreBinding.inflate(inflater, container, false)
        view.setLifecycleOwner(this)
        view.setLifecycleOwner(this)
        view.setViewModel(viewModel)
        setToolbar(view.toolbar)
        setHomeButtonEnabled(true)
        setToolbarTitleRes(R.string.ribgate_store_title)
        return view.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before observePurchaseTriggers, which reads the lateinit billingHelper.
        App.getComponent().inject(this)
        viewModel.setGate(gate)
        observePurchaseTriggers()
    }

    override fun createViewModel(): PurchaseViewModel = ViewModelProviders.of(this, App.getComponent().getViewModelFactory())
        .get(PurchaseViewModel::class.java)

    private fun observePurchaseTriggers() {
        val vm = viewModel
        // A cancelled flow gives an empty Maybe, so nothing reaches PurchaseAccepter for it.
        val disposable = vm.purchaseSubject
            .flatMapMaybe { product ->
                billingHelper.launchPurchaseFlow(requireActivity(), product.purchasable.sku)
                    .map(PurchaseMapper(product))
            }
            .doOnError(ErrorLogger.instance)
            .retry()
            .subscribe(PurchaseAccepter(vm))
        addDisposable(disposable)
    }

    private class PurchaseAccepter(private val viewModel: PurchaseViewModel) :
        Consumer<Pair<ProductInfo, BillingTransaction>> {
        override fun accept(pair: Pair<ProductInfo, BillingTransaction>) {
            viewModel.onItemPurchased(pair.first, pair.second)
        }
    }

    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) = Timber.e(e)
        companion object {
            // ErrorLogger holds no state, so one shared instance serves every subscription.
            val instance = ErrorLogger()
        }
    }

    /**
     * Keeps the product that started the flow so the resulting transaction can be paired with it.
     */
    private class PurchaseMapper(
        private val item: ProductInfo
    ) : Function<BillingTransaction, Pair<ProductInfo, BillingTransaction>> {
        override fun apply(transaction: BillingTransaction): Pair<ProductInfo, BillingTransaction> =
            Pair(item, transaction)
    }
}
