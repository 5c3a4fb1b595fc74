/*
 * Edits a gate's notes on a one-field edit screen, following the same pattern as the name editor.
 * ProfileEditViewModel gets the current notes, a save function and a success message. Saving goes
 * through GatesManager, and the gate's notes change locally only when that call completes. No
 * extra work follows a success.
 */
package com.beltarex.rib.ui.gates.plantnotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentOneTextFieldEditBinding
import gates.GatesManager
import app.gate.model.Plant as Gate
import app.ui.edit.ProfileEditViewModel
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import javax.inject.Inject

class GateStatusFragment : ViewModelFragment<ProfileEditViewModel>() {

    @Inject
    lateinit var gatesManager: GatesManager

    val okMessage by lazy {
        getString(R.string.ribgate_plantnotes_success)
    }

    /**
     * Taken lazily from the "gate" argument, so createArguments must have supplied it. A missing
     * entry throws on first use.
     */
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
        setToolbarTitle(getString(R.string.ribgate_plantcustomer_title))
        setHomeButtonEnabled(true)
        binding.description.text = getString(R.string.ribgate_plantcustomer_intro)
        binding.textField.hint = getString(R.string.ribgate_plantcustomer_placeholder)
        return binding.root
    }

    protected override fun createViewModel(): ProfileEditViewModel = ProfileEditViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injected before setUp so that gatesManager is ready when the save function runs.
        App.getComponent().inject(this)
        viewModel.setUp(gate.plantNotes, { notes ->
            gatesManager.setGateNotes(gate.id, notes).doOnComplete {
                // Keeps this fragment's gate object in step with the saved notes.
                gate.plantNotes = notes
            }
        },
            okMessage
        )
    }

    companion object {

        fun createArguments(gate: Gate): Bundle {
            return bundleOf(
                "gate" to gate
            )
        }
    }
}
