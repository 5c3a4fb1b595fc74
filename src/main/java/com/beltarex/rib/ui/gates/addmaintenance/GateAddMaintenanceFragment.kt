/*
 * Drives the screen for adding maintenance to a gate. The gate arrives as a serialized fragment
 * argument built by createArguments. The view inflates a data-binding layout tied to the view
 * model. Once the activity exists, the gate is passed to the view model, which loads the form
 * values.
 */
package com.beltarex.rib.ui.gates.addmaintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentAddMaintenanceBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class GateAddMaintenanceFragment : ViewModelFragment<GateAddMaintenanceViewModel>() {

    companion object {
        /**
         * The "gate" key must match the key read back by the lazy gate property.
         */
        fun createArguments(gate: Gate): Bundle = bundleOf("gate" to gate)
    }

    /**
     * Read lazily on first use in onActivityCreated; the !! throws if the fragment was created
     * without an arguments bundle.
     */
    private val gate by lazy { arguments!!.getSerializable("gate") as Gate }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddMaintenanceBinding.inflate(inflater, container, false)
        // Ties the binding to this fragment's lifecycle so bound values refresh the layout while
        // the view is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel


        binding.toolbar.apply {
            setToolbar(this)
            setToolbarTitleRes(R.string.ribgate_addmaintenance_title)
            setHomeButtonEnabled(true)
        }
        return binding.root
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // Runs on every onActivityCreated, so a recreated fragment reloads the statistics and
        // refills the form.
        viewModel.loadGate(gate)
    }

    override fun createViewModel(): GateAddMaintenanceViewModel {
        // ViewModelProviders returns the instance scoped to this fragment, built by the app's
        // shared factory.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(GateAddMaintenanceViewModel::class.java)
    }
}
