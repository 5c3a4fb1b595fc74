/*
 * Shows the gate access screen and passes the gate from its arguments to GateAccessViewModel.init.
 * newArguments builds the bundle with the single "gate" entry that onActivityCreated reads, and
 * the view model comes from the app component's factory and is bound to the layout.
 */
package com.beltarex.rib.ui.gates.addauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateAddPermissionBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class GatePermissionFragment : ViewModelFragment<GateAccessViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val binding = GateAddPermissionBinding.inflate(inflater, container, false)
        // Only the view model is bound; the layout gets no presenter.
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_addauth_title)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the "gate" entry is missing or not a Gate. init runs again on each
        // activity creation.
        viewModel.init(arguments!!.getSerializable("gate") as Gate)
    }

    /**
     * Scoped to this fragment, so the same instance survives activity recreation.
     */
    override fun createViewModel() = ViewModelProviders.of(this, App.getComponent().getViewModelFactory())[GateAccessViewModel::class.java]

    companion object GatePermissionFactory {
        fun newArguments(gate: Gate) = bundleOf("gate" to gate)
    }
}
