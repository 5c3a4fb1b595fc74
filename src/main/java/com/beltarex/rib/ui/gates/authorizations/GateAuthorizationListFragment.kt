/*
 * Shows the authorizations of one type and offers actions on a selected one. The type comes from
 * the fragment arguments under "type". When the activity exists, the fragment subscribes to the
 * view model's authorizationSubject and then passes the type and the parent master fragment's
 * authorization stream to loadAuthorizations. Each emitted authorization opens a dialog whose
 * choices call back into the view model to toggle suspension or confirm deletion.
 */
package com.beltarex.rib.ui.gates.authorizations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentGatePermissionsBinding
import app.gate.model.Authorization
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class GateAuthorizationListFragment : ViewModelFragment<AuthorizationsViewModel>() {

    companion object FACTORY {
        fun newInstance(permissionsType: Authorization.AuthorizationType): GateAuthorizationListFragment {
            val fragment = GateAuthorizationListFragment()
            // The enum is stored as a Serializable under "type", the key that onActivityCreated
            // reads back.
            fragment.arguments = bundleOf("type" to permissionsType)
            return fragment
        }
    }

    override fun createViewModel(): AuthorizationsViewModel {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(AuthorizationsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addDisposable(viewModel.authorizationSubject.subscribe {
            showSelectionDialog(it)
        })
        // The authorizations list is owned by the parent master fragment
        val masterFragment = parentFragment as GatePermissionsMasterFragment
        // Throws if the arguments or the "type" entry are missing; newInstance sets both.
        val type = arguments!!["type"] as Authorization.AuthorizationType
        viewModel.loadAuthorizations(type, masterFragment.getAuthorizations())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGatePermissionsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    private fun showSelectionDialog(authorization: Authorization) {
        val viewModel = viewModel
        val choices = arrayOf(
                getString(if (authorization.active)
                    R.string.ribgate_authorizations_suspendtitle
                else
                    R.string.ribgate_authorizations_unsuspendtitle),
                getString(R.string.ribgate_authorizations_deletetitle))
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.RibAlertDialog)
        alertDialogBuilder.setTitle(getString(R.string.ribgate_authorizations_updatetitle, authorization.name))
        alertDialogBuilder.setItems(choices) { dialog, which ->
            when (which) {
                0 -> viewModel.toggleSuspension(authorization)
                1 -> viewModel.confirmDelete(authorization)
            }
        }
        alertDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, which -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

}
