/*
 * Hosts the authorizations screen for one gate. It reads the gate from its arguments and hands it
 * to the view model, which loads the list; it also sets up the toolbar and a pager of per-type
 * list fragments. Those child fragments pull the shared stream through getAuthorizations, and
 * refreshAuthorizations reloads it. When the view model fires addAuthorizationTrigger, a dialog
 * asks for app or radio and runs the matching callback from the trigger.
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
import app.ui.binding2.FragmentPermissionsMasterBinding
import app.gate.model.Authorization
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import io.reactivex.Observable

class GatePermissionsMasterFragment : ViewModelFragment<GatePermissionsMasterViewModel>() {

    companion object FACTORY {
        fun newArguments(gate: Gate): Bundle {
            // Pass this bundle as the fragment's arguments; onActivityCreated reads the "gate" key
            // back and fails if it is missing.
            return bundleOf("gate" to gate)
        }
    }

    override fun createViewModel(): GatePermissionsMasterViewModel {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(GatePermissionsMasterViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setGate also starts the first load. Child pages receive the results through the
        // BehaviorSubject behind getAuthorizations, which replays the latest list to subscribers
        // that join later.
        viewModel.setGate(arguments!!.getSerializable("gate") as Gate)
        addDisposable(viewModel.addAuthorizationTrigger.subscribe {
            showAddOptionsDialog(it.first, it.second)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentPermissionsMasterBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_authorizations_title)
        setHomeButtonEnabled(true)
        // childFragmentManager makes each page a child fragment, which
        // GateAuthorizationListFragment relies on when it casts parentFragment to this class.
        binding.pager.adapter = AuthorizationsPagerAdapter(context!!, childFragmentManager)
        return binding.root
    }

    fun getAuthorizations(): Observable<List<Authorization>> {
        return viewModel.authorizations
    }

    fun refreshAuthorizations() {
        viewModel.loadAuthorizations()
    }

    private fun showAddOptionsDialog(addAppAuth: () -> Unit, addRadioAuth: () -> Unit) {
        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.RibAlertDialog)
        val choices = arrayOf(
                getString(R.string.ribgate_authorizations_newapp),
                getString(R.string.ribgate_authorizations_newradio))
        alertDialogBuilder.setTitle(getString(R.string.ribgate_addauth_title))
        alertDialogBuilder.setItems(choices) { dialog, which ->
            when (which) {
                0 -> addAppAuth.invoke()
                1 -> addRadioAuth.invoke()
            }
        }
        alertDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, which -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

}
