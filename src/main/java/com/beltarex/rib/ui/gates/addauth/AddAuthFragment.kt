/*
 * Lets the user set a temporary access schedule, and serves as the view for
 * TemporaryAuthorizationViewModel. onCreate reads the gate, email and phone from the argument
 * bundle and hands them to the view model. It then subscribes to the view model's three trigger
 * streams, so any picker the model asks for is shown here through the fragment manager. The layout
 * is data-bound to the same view model, and the companion create builds the bundle that onCreate
 * reads back, so their keys must stay in step.
 */
package com.beltarex.rib.ui.gates.addauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentAddPermissionBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel.Frequency
import com.ribind.ribgate.R

/*
    Managing of temporary authorization permission.
    User need to fill specific dates.
    After that is Permission fragment called, with preselected access rights for temporary access.
 */
class AddAuthFragment : ViewModelFragment<TemporaryAuthorizationViewModel>() {

    companion object FACTORY {
        /**
         * The keys "gate", "email" and "phone" must match those read in onCreate;
         * GateAccessViewModel passes one of email or phone and leaves the other null.
         */
        fun create(gate: Gate, email: String?, phone: String?) = bundleOf(
            "gate" to gate,
            "email" to email,
            "phone" to phone
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! expects the fragment to have been given a bundle built by create; without
        // one it throws.
        val gate = arguments!!.getSerializable("gate") as Gate
        val email = arguments!!.getString("email")
        val phone = arguments!!.getString("phone")
        viewModel.init(gate, email, phone)

        // Each subscription is handed to addDisposable; the date and time pickers share the "DATE"
        // tag.
        addDisposable(viewModel.calendarTrigger.subscribe {
            it.show(parentFragmentManager, "DATE")
        })
        addDisposable(viewModel.timeTrigger.subscribe {
            it.show(parentFragmentManager, "DATE")
        })
        // The frequency stream carries a callback rather than a dialog, so showFrequencyDialog
        // builds the dialog and passes the chosen index back.
        addDisposable(viewModel.frequencyTrigger.subscribe(::showFrequencyDialog))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentAddPermissionBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@AddAuthFragment
            model = viewModel
            setToolbar(toolbar)
            setToolbarTitleRes(R.string.ribgate_addauth_title)
            setHomeButtonEnabled(true)
        }

        return binding.root
    }

    override fun createViewModel(): TemporaryAuthorizationViewModel {
        return ViewModelProviders.of(
            this,
            App.getComponent().getViewModelFactory()
        ).get(TemporaryAuthorizationViewModel::class.java)
    }

    private fun showFrequencyDialog(cb: (selectedItem: Int) -> Unit) {
        AlertDialog.Builder(context!!).apply {
            val items =
                Frequency.values().map { this@AddAuthFragment.getString(it.res) }

            val adapter = ArrayAdapter<String>(this@AddAuthFragment.context!!, android.R.layout.simple_list_item_single_choice, items)
            // The rows come from Frequency.values() in declaration order, so a value's ordinal is
            // its row; for example, WEEKLY (ordinal 3) is preselected as the fourth row.
            var selectedItem = viewModel.frequency.get()!!.ordinal

            setTitle(this@AddAuthFragment.getString(R.string.ribgate_authscheduler_recurrence))
            // A tap only updates the local selection; nothing reaches the view model until OK is
            // pressed.
            setSingleChoiceItems(adapter, selectedItem) { _, i ->
                selectedItem = i
            }
            // Only OK invokes the callback, so closing the dialog any other way leaves the
            // frequency unchanged.
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                cb(selectedItem)
                dialog.dismiss()
            }

            show()
        }
    }

}
