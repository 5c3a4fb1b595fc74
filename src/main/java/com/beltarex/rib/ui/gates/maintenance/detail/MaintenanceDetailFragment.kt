/*
 * Shows one maintenance record, passed as a Serializable in the arguments, with its date as the
 * toolbar title; the record itself is the binding's view model.
 */
package com.beltarex.rib.ui.gates.maintenance.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.base.BaseFragment
import app.ui.binding2.GateMaintenanceDetailBinding
import app.gate.model.Maintenance
import java.text.SimpleDateFormat

class MaintenanceDetailFragment : BaseFragment() {

    /**
     * Read on first access in onCreateView; throws if the entry is missing.
     */
    private val maintenance by lazy { arguments!!.getSerializable("maintenance") as Maintenance }
    /**
     * Default date style of the default locale, created once per fragment.
     */
    private val dateFormatter by lazy { SimpleDateFormat.getDateInstance() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val binding = GateMaintenanceDetailBinding.inflate(inflater, container, false)
        binding.viewModel = maintenance
        setToolbar(binding.toolbar)
        setToolbarTitle(dateFormatter.format(maintenance.date))
        setHomeButtonEnabled(true)
        return binding.root
    }

    companion object MaintenanceDetailFactory {
        fun newArguments(maintenance: Maintenance) = bundleOf("maintenance" to maintenance)
    }
}
