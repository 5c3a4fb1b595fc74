/*
 * Shows a gate's settings screen: the gate travels in the fragment arguments and is handed to the
 * detail view model each time the view is built. The data-bound layout and toolbar are set up
 * around it.
 */
package com.beltarex.rib.ui.gates.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateSettingsBinding2
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class GateSettingsFragment : ViewModelFragment<GateDetailViewModel>() {
    /**
     * Read lazily under the key that createArguments writes; without those arguments the non-null
     * assertion throws.
     */
    private val gate by lazy { arguments!!.getSerializable("gate") as Gate }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = GateSettingsBinding2.inflate(inflater, container, false)
        // Lets LiveData values used in the layout's bindings update with this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.setGate(gate)

        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_settings_title)
        setHomeButtonEnabled(true)

        return binding.root
    }

    override fun createViewModel(): GateDetailViewModel {
        // Scoped to this fragment, so each fragment instance gets its own view model from the
        // app's factory.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(GateDetailViewModel::class.java)
    }

    companion object {
        fun createArguments(gate: Gate): Bundle = bundleOf(
            "gate" to gate
        )
    }
}
