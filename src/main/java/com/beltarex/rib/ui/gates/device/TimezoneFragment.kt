/*
 * Shows the gate timezone screen by inflating its data-binding layout against the view model and
 * choosing how that view model starts. Arguments built by toBundle carry a device for first-time
 * setup. Without a device argument, the view model loads the current device for editing instead.
 */
package com.beltarex.rib.ui.gates.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.control.model.Device
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateTimezoneBinding as FragmentGateTimezoneBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class TimezoneFragment : ViewModelFragment<TimezoneViewModel>() {

    /**
     * Null when the fragment was opened without toBundle arguments, which selects edit mode in
     * onActivityCreated.
     */
    private val device by lazy { arguments?.getSerializable("device") as Device? }
    private val plantName by lazy { arguments?.getString("plantName") }
    private val notes by lazy { arguments?.getString("notes") }

    companion object {
        /**
         * The keys here must match the ones the lazy properties read back.
         */
        fun toBundle(device: Device, plantName: String, notes: String?) = bundleOf(
            "device" to device,
            "plantName" to plantName,
            "notes" to notes
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FragmentGateTimezoneBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel2

        setToolbar(binding.toolbar)
        setToolbarTitle(getString(R.string.ribgate_plantdatetime_title))
        setHomeButtonEnabled(true)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        device?.let {
            // plantName must be present whenever a device is; toBundle guarantees this because its
            // plantName parameter is non-null.
            viewModel2.setup(it, plantName!!, notes)
        } ?: run {
            viewModel2.loadDevice()
        }
    }

    override fun createViewModel() =
        ViewModelProviders
            .of(this, App.getComponent().getViewModelFactory())
            .get(TimezoneViewModel::class.java)
}
