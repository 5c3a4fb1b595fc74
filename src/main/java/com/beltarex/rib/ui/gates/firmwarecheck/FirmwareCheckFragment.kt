/*
 * Shows firmware version information for one gate, which callers open with the bundle built by
 * create. The gate is read lazily from that bundle and passed to the view model in onCreate, which
 * runs before onCreateView. The binding then observes that same view model, so its fields are
 * already loading when the layout appears.
 */
package com.beltarex.rib.ui.gates.firmwarecheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentGateFirmwareCheckBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class FirmwareCheckFragment : ViewModelFragment<FirmwareCheckViewModel>() {

    companion object {
        const val ARG_GATE = "gate"

        fun create(gate: Gate) = bundleOf(
                ARG_GATE to gate
        )
    }

    /**
     * Throws if the arguments are missing or hold no gate under ARG_GATE, so the fragment must be
     * opened with the bundle from create.
     */
    val gate: Gate by lazy { arguments!!.getSerializable(ARG_GATE) as Gate }

    override fun createViewModel(): FirmwareCheckViewModel = ViewModelProviders.of(
            this, App.getComponent().getViewModelFactory()).get(FirmwareCheckViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGateFirmwareCheckBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.firmwareCheck = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_updates)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the update screen, this runs on every creation, so after recreation the view
        // model is given the gate again and reloads the firmware info.
        viewModel.setGate(gate)
    }
}
