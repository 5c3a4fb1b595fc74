/*
 * Shows the diagnostics screen. It gets DiagnosticViewModel from the app component's factory,
 * binds it to the inflated layout with this fragment as lifecycle owner, and sets the toolbar.
 * load is called in onCreate, before the view exists, so the request starts when the fragment is
 * created. createArguments stores a gate in the argument bundle under the key that the lazy gate
 * property reads back.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentGateDiagnosticBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class DiagnosticsFragment: ViewModelFragment<DiagnosticViewModel>() {
    /**
     * Reading gate requires arguments built by createArguments; with no arguments the !! throws,
     * and a value of another type fails the cast.
     */
    private val gate: Gate by lazy { arguments!!.getSerializable(EXTRA_GATE) as Gate }

    companion object {
        private const val EXTRA_GATE = "gate"

        fun createArguments(gate: Gate) = bundleOf(EXTRA_GATE to gate)
    }

    override fun createViewModel(): DiagnosticViewModel {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(DiagnosticViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGateDiagnosticBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_diagnostics)
        setHomeButtonEnabled(true)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.load()
    }
}
