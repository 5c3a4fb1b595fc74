/*
 * Hosts the step that registers a device as a new gate. Its arguments carry the device, plant
 * name, optional notes and a timezone offset. onCreateView reads them lazily and starts the
 * registration once in the view model. It then binds the layout to that view model and titles the
 * toolbar with the plant name.
 */
package com.beltarex.rib.ui.gates.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentGateRegistrationBinding
import app.control.model.Device
import com.beltarex.rib.ui.app.App

class GateRegistrationFragment : ViewModelFragment<GateRegistrationViewModel>() {

    /**
     * These lazy reads resolve on first access inside onCreateView, after the arguments are
     * attached; device and plantName throw if missing, while notes may be null.
     */
    private val device by lazy { arguments!!.getSerializable("device") as Device }
    private val plantName by lazy { arguments!!.getString("plantName")!! }
    private val notes by lazy { arguments?.getString("notes") }
    /**
     * getInt yields 0 when the key is absent, which matches the default in newArgs.
     */
    private val offsetFromDefaultTimezone by lazy { arguments!!.getInt("offsetFromDefaultTimezone") }
    private var registrationStarted = false

    companion object {

        /**
         * bundleOf stores the device as a Serializable, which the cast in the device property
         * relies on.
         */
        fun newArgs(device: Device, plantName: String, notes: String?, offsetFromDefaultTimezone: Int = 0) = bundleOf(
            "device" to device,
            "plantName" to plantName,
            "notes" to notes,
            "offsetFromDefaultTimezone" to offsetFromDefaultTimezone
        )
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGateRegistrationBinding.inflate(inflater, container, false)
        // Starts only on the first view creation; the retained view model keeps the registration
        // when the view is recreated.
        if (savedInstanceState == null && !registrationStarted) {
            registrationStarted = true
            viewModel.startRegistration(device, plantName, notes, offsetFromDefaultTimezone)
        }
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitle(plantName)
        return binding.root
    }

    override fun createViewModel(): GateRegistrationViewModel = ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(GateRegistrationViewModel::class.java)
}
