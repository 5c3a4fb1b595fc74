/*
 * Shows and edits the configuration parameters of the one gate passed in as a serializable
 * argument, and hands loading, option selection, reset and saving to GateParametersViewModel. The
 * view model starts loading in onCreate, and the inflated binding then uses it as presenter.
 * List-type parameters are edited in a single-choice dialog that the view model requests through
 * listDialogTrigger. The toolbar menu drives saving, which first fetches the parameter list off
 * the main thread and asks for confirmation, and resetting, which asks through uiMessageChannel.
 * Subscriptions go to addDisposable for the base fragment to release.
 */
package com.beltarex.rib.ui.gates.parameters

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.message.DialogMessage
import app.ui.binding2.GateParametersBinding as FragmentGateParametersBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.parameters.items.ListParameter
import com.beltarex.rib.ui.gates.parameters.items.ParamItem
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GateParametersFragment : ViewModelFragment<GateParametersViewModel>() {

    companion object {

        /**
         * Pairs with the lazy gate property, which reads the same "gate" key back.
         */
        fun createArguments(gate: Gate) = bundleOf("gate" to gate)

    }

    /**
     * Throws if the fragment was created without arguments, so callers must build them with
     * createArguments.
     */
    val gate: Gate by lazy { arguments!!.getSerializable("gate") as Gate }

    override fun createViewModel() = ViewModelProviders.of(
        this,
        App.getComponent().getViewModelFactory()
    ).get(GateParametersViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so loading is already under way when the binding
        // attaches the view model.
        viewModel.loadGateParameters(gate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGateParametersBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@GateParametersFragment
            presenter = viewModel
        }
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_configurations)
        setHomeButtonEnabled(true)

        // A new subscription is made each time the view is created, and each one is passed to
        // addDisposable.
        viewModel.listDialogTrigger.subscribe {
            showListDialog(it)
        }.let { addDisposable(it) }

        // Without this call, onCreateOptionsMenu is not invoked and the save and reset actions
        // never appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.device_parameters, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.action_save_parameters -> {
                // The list is fetched on an io thread and handled on the main thread, where the
                // dialog must be built. An empty list shows no dialog, and errors are only logged.
                viewModel.allParameters
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ params ->
                        if (params.isNotEmpty()) showSaveDialog(params)
                    }, ErrorLogger)
                    .let(::addDisposable)

                return true
            }
            R.id.action_reset -> {
                val vm = viewModel
                uiMessageChannel.onNext(DialogMessage(R.string.ribgate_parameters_resetmessage).apply {
                    setTitle(R.string.ribgate_parameters_resettitle)
                    // Parameters are reset only on OK; cancel runs the no-op action.
                    setPositiveButton(android.R.string.ok) { vm.resetAllParameters() }
                    setNegativeButton(android.R.string.cancel, NoOpAction)
                })

                return true
            }
            else -> return false
        }
    }

    private fun showListDialog(parameter: ListParameter) {
        val vm = viewModel
        // Only options whose key lies within minValue..maxValue are offered.
        val allOptions = parameter.options.filter { parameter.minValue <= it.key && parameter.maxValue >= it.key }
        val entries = ArrayList<String>(allOptions.size)
        for ((_, label) in allOptions) entries.add("${label.title}\n${label.info}")

        val ctx = context!!
        val builder = AlertDialog.Builder(ctx, R.style.RibAlertDialog)
            .setTitle(parameter.key)

        // offset if min != 0
        var which = parameter.selectedIndex - parameter.minValue
        // Example: with minValue 2 and selectedIndex 3, the list opens with row 1 checked. Picking
        // row 0 then sends 0 + 2 = 2 to selectOption.
        builder.setSingleChoiceItems(
            ArrayAdapter(ctx, android.R.layout.simple_list_item_single_choice, entries),
            which
        ) { _, i -> which = i }

        // Only OK applies the choice. Closing the dialog any other way leaves the parameter
        // unchanged.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            // offset if min != 0
            vm.selectOption(parameter, which + parameter.minValue)
            dialog.dismiss()
        }

        builder.show()
    }

    private fun showSaveDialog(list: List<ParamItem>) {
        val vm = viewModel
        val ctx = context!!
        AlertDialog.Builder(ctx, R.style.RibAlertDialog).apply {
            setTitle(getString(R.string.ribgate_parameters_savetitle))
            // The question is formatted with the number of parameters about to be saved.
            setMessage(getString(R.string.ribgate_parameters_savequestion, list.size))
            setNegativeButton(android.R.string.cancel, DismissClickListener)
            // Saves exactly the list fetched when the menu item was tapped, not a fresh read.
            setPositiveButton(android.R.string.ok){ dialog, which ->
                vm.saveParameters(list)
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Stateless listener for the save dialog's cancel button, shared as a singleton.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    /**
     * Passed as the reset dialog's negative action so that cancel does nothing.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Logs errors from the save fetch at debug level, and nothing more.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) { timber.log.Timber.d(t) }
    }

}
