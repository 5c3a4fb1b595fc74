/*
 * Shows the command screen for a connected gate. The gate is read from the arguments under "gate",
 * set by createArgs. In onCreate it is handed to the connector, which the layout binds as its
 * device together with the vibrator. No alarm dialog is shown.
 */
package com.beltarex.rib.ui.gates.connect

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.CommandsFragmentBinding as FragmentEdbappCommandsBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.gates.connect.GateConnector as EdbappCommandsViewModel
import com.beltarex.rib.ui.app.App

class EdbappCommandsFragment : ViewModelFragment<EdbappCommandsViewModel>() {

    /**
     * Lazy, so it is read after attachment; missing arguments throw.
     */
    private val gate by lazy { arguments!!.getSerializable("gate") as Gate }

    private val vibrator: Vibrator by lazy {
        context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEdbappCommandsBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@EdbappCommandsFragment
            // The connector is exposed to the layout under the variable name device.
            device = viewModel
            vibrator = this@EdbappCommandsFragment.vibrator
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each fragment creation, after the view model is available, and before the view
        // is bound.
        viewModel.connect(gate)
    }

    override fun createViewModel(): EdbappCommandsViewModel {
        // Scoped to this fragment, so the connector outlives view recreation.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(EdbappCommandsViewModel::class.java)
    }

    companion object {

        fun createArgs(gate: Gate): Bundle {
            return bundleOf("gate" to gate)
        }
    }
}
