/*
 * Shows the form for naming a new gate's plant: the device comes in through the arguments and goes
 * to the view model, and the layout binds to that view model for the plant name, notes and
 * progress.
 */
package com.beltarex.rib.ui.gates.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.NewGateBinding
import app.control.model.Device
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class NewGateFragment: ViewModelFragment<NewGateViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NewGateBinding.inflate(inflater, container, false)
        // The arguments must hold a Serializable Device under "device"; a missing bundle or value
        // makes this line throw.
        val device = arguments!!.getSerializable("device") as Device
        viewModel.setDevice(device)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantcustomer_title)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun createViewModel(): NewGateViewModel = ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(NewGateViewModel::class.java)
}
