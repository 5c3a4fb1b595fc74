/*
 * Shows the maintenance list of the gate passed in the arguments. Each time the view is created it
 * asks MaintenanceListViewModel to load that gate's maintenances, and newArguments builds the
 * matching bundle.
 */
package com.beltarex.rib.ui.gates.maintenance.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateMaintenancesBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class MaintenanceListFragment : ViewModelFragment<MaintenanceListViewModel>() {

    /**
     * Resolved lazily on first use and then kept for the fragment's life.
     */
    private val gate by lazy { arguments!!.getSerializable("gate") as Gate }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val binding = GateMaintenancesBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plant_maintenance)
        setHomeButtonEnabled(true)

        // Runs on every view creation, so returning to this screen reloads the list.
        viewModel.sendUiMessage(gate)

        return binding.root
    }

    override fun createViewModel() = ViewModelProviders.of(this, App.getComponent().getViewModelFactory())[MaintenanceListViewModel::class.java]

    companion object MaintenanceListFactory {
        fun newArguments(gate: Gate) = bundleOf("gate" to gate)
    }
}
