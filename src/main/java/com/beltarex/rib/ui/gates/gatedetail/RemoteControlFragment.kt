/*
 * Shows the controls for one gate read from its arguments. The layout is bound to a GateViewModel,
 * and a command fragment chosen by control-unit type is embedded. onCreate passes the gate to the
 * view model and subscribes to the host activity's message subject, toggling the favorite for
 * matching gate ids. It then places the command fragment into the child container. The gate is
 * read lazily from the "gate" argument, so the fragment must be created with createArgs.
 */
package com.beltarex.rib.ui.gates.gatedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.gate.model.Plant as Gate
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentRemoteControlBinding
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.DeviceActivity
import com.beltarex.rib.ui.gates.computec.ComputecCommandsFragment
import com.beltarex.rib.ui.gates.connect.EdbappCommandsFragment
import com.ribind.ribgate.R

class RemoteControlFragment: ViewModelFragment<GateViewModel>() {
    //region fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRemoteControlBinding.inflate(inflater, container, false)
        // With a lifecycle owner set, LiveData used in the layout updates the views while the
        // fragment is active.
        binding.setLifecycleOwner(this)
        binding.setModel(viewModel)
        return binding.getRoot()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setGate(gate)
        // The cast requires the host to be DeviceActivity. Every page subscribes to the same
        // subject, so the id filter limits each fragment to its own gate.
        addDisposable((activity as DeviceActivity).messageSubject
                .filter { it == gate.id }
                .subscribe {
                    viewModel.toggleFavorite()
                    // Rebuilds the activity's options menu after the favorite state changes.
                    activity?.invalidateOptionsMenu()
                })

        showCommands(gate)
    }
    //endregion

    //region logic
    private fun showCommands(gate: Gate) {
        // Computec control units get ComputecCommandsFragment; every other gate gets
        // EdbappCommandsFragment, each built with its own createArgs.
        val fragment = if (gate.isComputecControlUnit) {
            ComputecCommandsFragment().apply {
                arguments = ComputecCommandsFragment.createArgs(gate)
            }
        } else {
            EdbappCommandsFragment().apply {
                arguments = EdbappCommandsFragment.createArgs(gate)
            }
        }

        // replace keeps at most one command fragment in commandsContainer, even when onCreate runs
        // again after recreation.
        childFragmentManager.beginTransaction()
                .replace(R.id.commandsContainer, fragment)
                .commit()
    }
    //endregion

    //region view model
    override fun createViewModel(): GateViewModel {
        return ViewModelProviders
                .of(this, App.getComponent().getViewModelFactory())
                .get(GateViewModel::class.java)
    }
    //endregion

    companion object {
        fun createArgs(gate: Gate): Bundle {
            return bundleOf("gate" to gate)
        }
    }

    private val gate: Gate by lazy {
        // This first runs in onCreate. It throws if the arguments are missing or hold no Gate
        // under "gate".
        arguments!!.getSerializable("gate") as Gate
    }
}
