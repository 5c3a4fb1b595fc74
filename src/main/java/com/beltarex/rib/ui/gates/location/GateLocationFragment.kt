/*
 * Shows a map screen for picking one gate's position. The fragment reads the gate id from its
 * arguments and binds the layout to GateLocationViewModel. It registers that view model as the
 * embedded map's ready callback, and it asks the view model to load locations only after location
 * permission is granted.
 */
package com.beltarex.rib.ui.gates.location

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.binding2.GateLocationBinding
import app.ui.base.PermissionFragment
import com.beltarex.rib.ui.app.App
import com.google.android.gms.maps.SupportMapFragment
import com.ribind.ribgate.R

class GateLocationFragment : PermissionFragment<GateLocationViewModel>() {

    companion object {
        /**
         * Builds the arguments that onCreateView expects, so the key here must match the one read
         * there.
         */
        fun newArguments(gateId: String) = bundleOf("gate_id" to gateId)
    }

    /**
     * Only fine location is requested, and onPermissionsGranted runs once it is granted.
     */
    override val permissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override val requestCode: Int = 8367

    override fun createViewModel(): GateLocationViewModel {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory())[GateLocationViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = GateLocationBinding.inflate(inflater, container, false)
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel

        // Throws if the fragment was created without newArguments. The id must reach the view
        // model before any load or save uses it.
        val gateId = arguments!!.getString("gate_id")!!
        viewModel.setGateId(gateId)

        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plantsettings_geo)
        setHomeButtonEnabled(true)

        setupMap()

        return binding.root
    }

    private fun setupMap() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The view model receives the GoogleMap through onMapReady whenever the map finishes
        // loading.
        mapFragment.getMapAsync(viewModel)
    }

    override fun onPermissionsGranted() {
        viewModel.loadLocation()
    }
}
