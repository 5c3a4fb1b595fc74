/*
 * Hosts the device finder screen. It inflates the list binding, hands it the view model, and sets
 * up a vertical list, the toolbar and an options menu. The view model comes from the app
 * component's factory. The menu item action_cheat is passed on to the view model's hidden tap
 * counter.
 */
package com.beltarex.rib.ui.gates.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.ViewModelFragment
import app.ui.binding2.DevicesListBinding as FragmentDevicesListBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class DevicesFragment : ViewModelFragment<DevicesListViewModel>() {
    //region fragment lifecycle
    //region create view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDevicesListBinding.inflate(inflater, container, false)
        // The layout's binding expressions resolve against this view model, so it must exist
        // before the root is returned.
        binding.setViewModel(viewModel)

        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_finder_title)
        setHomeButtonEnabled(true)
        // Without this call, onCreateOptionsMenu is never invoked, and the scanner menu with its
        // action_cheat item never appears.
        setHasOptionsMenu(true)

        return binding.root
    }
    //endregion
    //endregion

    //region menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each selection counts as one tap toward the ten needed to unlock the filter. Every other
        // item, including home, is left unhandled here by returning false.
        if (item?.itemId == R.id.action_cheat) {
            viewModel.onTitleTapped()
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.scanner, menu)
    }
    //endregion

    //region view model
    override fun createViewModel(): DevicesListViewModel {
        val factory = App.getComponent().getViewModelFactory()
        // The view model is scoped to this fragment, so it outlives configuration changes and is
        // cleared with the fragment.
        val vm = ViewModelProviders.of(this, factory).get(DevicesListViewModel::class.java)
        return vm
    }
    //endregion
}
