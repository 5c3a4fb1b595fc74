/*
 * Shows the screen for confirming a pending gate: the plant id comes in through the fragment
 * arguments and goes to the view model, and the inflated layout binds to that view model for the
 * code input and progress state.
 */
package com.beltarex.rib.ui.gates.confirmpending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.ConfirmPendingGateBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class ConfirmPendingGateFragment: ViewModelFragment<ConfirmPendingGateViewModel>() {

    companion object {

        /**
         * Builds the arguments this fragment expects; the key must match the one read in
         * onCreateView.
         */
        fun newArgs(plantId: String) = bundleOf(
            "plant_id" to plantId
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConfirmPendingGateBinding.inflate(inflater, container, false)
        // Both assertions throw if the fragment was created without these arguments, and the id
        // has to reach the view model here, before confirm can run.
        val plantId = arguments!!.getString("plant_id")!!
        viewModel.setPlantId(plantId)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantcustomer_title)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun createViewModel(): ConfirmPendingGateViewModel = ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(ConfirmPendingGateViewModel::class.java)
}
