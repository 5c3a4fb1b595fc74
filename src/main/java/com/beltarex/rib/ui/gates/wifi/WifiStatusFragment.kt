/*
 * Screen that shows the Wi-Fi status of the current device for one gate. Callers build its
 * arguments with createArgs. onCreate reads the gate lazily from those arguments and passes it to
 * the view model's setGate, which starts loading the status. onCreateView then binds the layout to
 * that view model.
 */
package com.beltarex.rib.ui.gates.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentWifiStatusBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class WifiStatusFragment : ViewModelFragment<WifiStatusViewModel>() {

    private val gate: Gate by lazy {
        // Throws if the arguments are missing or were not built with createArgs.
        arguments!!.getSerializable(ARGUMENT_GATE) as Gate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentWifiStatusBinding.inflate(inflater, container, false).apply {
            // Lets the binding observe the view model's fields for as long as this fragment lives.
            lifecycleOwner = this@WifiStatusFragment
            model = viewModel
            setToolbar(toolbar)
        }

        setHomeButtonEnabled(true)
        setToolbarTitleRes(R.string.ribgate_plantsettings_wificonfig)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the gate is set and the status request is running
        // before the layout is bound.
        viewModel.setGate(gate)
    }

    override fun createViewModel(): WifiStatusViewModel {
        // Scoped to this fragment, so the same instance is returned for it while the fragment
        // exists.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory())
            .get(WifiStatusViewModel::class.java)
    }

    companion object Factory {
        private const val ARGUMENT_GATE = "gate"

        fun createArgs(gate: Gate): Bundle = bundleOf(ARGUMENT_GATE to gate)
    }
}
