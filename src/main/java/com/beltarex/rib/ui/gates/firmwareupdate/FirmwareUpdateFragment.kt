/*
 * Runs a firmware update for one gate, which is passed in the bundle built by create. The view
 * model starts the download as soon as it gets the gate, so the fragment hands the gate over only
 * on first creation, and recreation does not start a second download. While the screen is resumed,
 * the window is kept awake so the device does not sleep during the update.
 */
package com.beltarex.rib.ui.gates.firmwareupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentGateFirmwareUpdateBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class FirmwareUpdateFragment : ViewModelFragment<FirmwareUpdateViewModel>() {

    companion object {
        const val ARG_GATE = "gate"

        fun create(gate: Gate) = bundleOf(
                ARG_GATE to gate
        )
    }

    /**
     * Throws if the arguments are missing or hold no gate, so the fragment must be opened with the
     * bundle from create.
     */
    val gate: Gate by lazy { arguments!!.getSerializable(ARG_GATE) as Gate }

    override fun createViewModel(): FirmwareUpdateViewModel = ViewModelProviders.of(
            this, App.getComponent().getViewModelFactory()).get(FirmwareUpdateViewModel::class.java)

    override fun onResume() {
        super.onResume()
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        // The flag is cleared before super.onPause. This pairs with onResume, so the screen stays
        // awake only while this fragment is in the foreground.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGateFirmwareUpdateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_updates)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setGate starts the update at once, so it runs only when this fragment is first created.
        if (savedInstanceState == null) {
            viewModel.setGate(gate)
        }
    }
}
