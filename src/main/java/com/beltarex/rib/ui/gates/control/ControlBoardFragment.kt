/*
 * Shows the control-unit screen. It gets ControlBoardViewModel from the app component's view-model
 * factory and binds it to the inflated layout, with this fragment as lifecycle owner so the
 * observable fields update the views. It also sets the toolbar title and home button. The view
 * model's refresh runs in onCreate, before onCreateView, so loading has already started when the
 * binding is created.
 */
package com.beltarex.rib.ui.gates.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateControlBoardBinding as FragmentGateControlBoardBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class ControlBoardFragment : ViewModelFragment<ControlBoardViewModel>() {

    override fun createViewModel(): ControlBoardViewModel {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(ControlBoardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGateControlBoardBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_controlunit)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.refresh()
    }
}
