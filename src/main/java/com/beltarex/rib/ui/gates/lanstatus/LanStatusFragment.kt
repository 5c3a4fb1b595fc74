/*
 * Shows a gate's LAN status by binding its layout to a GateStatusViewModel, which it gets from a
 * view-model provider. The gate arrives through arguments built by createArguments, and the
 * network-state subscription starts once in onCreate.
 */
package com.beltarex.rib.ui.gates.lanstatus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentLanStatusBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class LanStatusFragment : ViewModelFragment<GateStatusViewModel>() {

    /**
     * Read lazily from the "gate" key, so the arguments must come from createArguments before
     * first access.
     */
    private val gate : Gate by lazy {
        arguments!!.getSerializable("gate") as Gate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentLanStatusBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.setLanStatus(viewModel)
        setToolbar(binding.toolbar)
        setHomeButtonEnabled(true)
        setToolbarTitleRes(R.string.ribgate_plantsettings_lanstatus)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started in onCreate rather than in onCreateView, because onCreate runs once per fragment
        // instance while onCreateView may run again.
        viewModel.observeDeviceState(gate)
    }

    override fun createViewModel(): GateStatusViewModel {
        // The app component's factory is used because the view model's constructor needs a
        // DeviceManager.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory())
            .get(GateStatusViewModel::class.java)
    }

    companion object {

        fun createArguments(gate: Gate): Bundle {
            return bundleOf(
                "gate" to gate)
        }
    }
}
