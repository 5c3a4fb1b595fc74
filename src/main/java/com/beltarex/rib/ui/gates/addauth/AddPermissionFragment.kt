/*
 * Shows the screen that grants a gate authorization and starts that request once per view model.
 * newArguments builds the bundle with the gate, the optional email, phone and temporary
 * authorization, and the role. onActivityCreated reads these back and hands them to
 * AddPermissionViewModel.setup, while the layout binds this fragment as presenter and the view
 * model as its data.
 */
package com.beltarex.rib.ui.gates.addauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.GateAddAuthBinding
import app.gate.model.Plant as Gate
import app.gate.model.TemporaryAuthorization
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import java.util.Collections
import java.util.WeakHashMap

class AddPermissionFragment : ViewModelFragment<AddPermissionViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val binding = GateAddAuthBinding.inflate(inflater, container, false)
        binding.presenter = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_addauth_title)
        setHomeButtonEnabled(true)
        return binding.root
    }

    /**
     * This runs on each activity creation, including recreation. Setup, which starts a new
     * authorization, runs only once per view model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gate and role are required, so a missing entry makes the !! or the cast throw; email,
        // phone and temp may be null.
        val gate = arguments!!.getSerializable("gate") as Gate
        val email = arguments!!.getString("email")
        val phone = arguments!!.getString("phone")
        val temp = arguments?.getSerializable("temp") as TemporaryAuthorization?
        val role = arguments?.getSerializable("role") as Gate.Role
        // Set.add returns true only the first time a given view model is seen, so recreating the
        // activity with the same view model sends no second request.
        if (setUpModels.add(viewModel)) viewModel.setup(gate, email, phone, temp, role)
    }

    override fun createViewModel() = ViewModelProviders.of(this, App.getComponent().getViewModelFactory())[AddPermissionViewModel::class.java]

    companion object AddPermissionFactory {
        /**
         * Weak keys let a cleared view model drop out of the set without explicit removal.
         */
        private val setUpModels: MutableSet<AddPermissionViewModel> = Collections.newSetFromMap(WeakHashMap())
        fun newArguments(gate: Gate, email: String?, phone: String?, temp: TemporaryAuthorization?, role: Gate.Role) =
            bundleOf("gate" to gate, "email" to email, "phone" to phone, "temp" to temp, "role" to role)
    }
}
