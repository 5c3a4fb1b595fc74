/*
 * Lets the user rename a gate through a generic one-field edit screen. The fragment fills in the
 * shared layout's texts and hands ProfileEditViewModel three things: the current name, a save
 * function and a success message. It also listens for the model's success event. Saving calls
 * GatesManager and updates the local gate object only after that call completes.
 */
package com.beltarex.rib.ui.gates.plantname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentOneTextFieldEditBinding
import device.gateway.ConnectionTimer
import gates.GatesManager
import app.gate.model.Plant as Gate
import app.ui.edit.ProfileEditViewModel
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import javax.inject.Inject

class GatesFragment : ViewModelFragment<ProfileEditViewModel>() {

    @Inject
    lateinit var gatesManager: GatesManager

    @Inject
    lateinit var deviceTimeoutHandler: ConnectionTimer

    /**
     * Lazy because getString needs the fragment attached to a context. It is first read in
     * onCreate.
     */
    val okMessage by lazy {
        getString(R.string.ribgate_plantname_success)
    }

    val gate : Gate by lazy {
        arguments!!.getSerializable("gate") as Gate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentOneTextFieldEditBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_changename)
        setHomeButtonEnabled(true)
        binding.description.text = getString(R.string.ribgate_plantsettings_updatenameintro)
        binding.textField.hint = getString(R.string.ribgate_plantname_placeholder)
        return binding.root
    }

    /**
     * Built directly, with no provider or factory, since it takes no constructor arguments.
     */
    protected override fun createViewModel(): ProfileEditViewModel = ProfileEditViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setUp, because the save function passed there uses
        // gatesManager.
        App.getComponent().inject(this)
        viewModel.setUp(gate.plantName, { name ->
            gatesManager.setGateName(gate.id, name).doOnComplete {
                gate.plantName = name
            }
        },
            okMessage
        )

        viewModel.successEvent.observe(this, Observer {
            // reset the device timeout once the new name has been saved
            deviceTimeoutHandler.resetCounter()
                .subscribe()
        })
    }

    companion object {

        fun createArguments(gate: Gate): Bundle {
            return bundleOf(
                "gate" to gate)
        }
    }
}
