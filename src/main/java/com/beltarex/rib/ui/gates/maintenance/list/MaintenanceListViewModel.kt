/*
 * Loads and holds the maintenance list of one gate and routes the user to a record's detail or to
 * adding a maintenance. sendUiMessage must run first: it stores the gate, reads the current
 * device's wifi state and fetches the list on an io thread, publishing it to items on the main
 * thread.
 */
package com.beltarex.rib.ui.gates.maintenance.list

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import app.ui.base.BaseViewModel
import app.navigation.goToFragment
import device.gateway.DeviceManager
import gates.GatesManager
import app.gate.model.Plant as Gate
import app.gate.model.Maintenance
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceFragment
import com.beltarex.rib.ui.gates.maintenance.detail.MaintenanceDetailFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MaintenanceListViewModel constructor(
    private val gatesManager: GatesManager,
    private val devicesManager: DeviceManager,
    context: Context
) : BaseViewModel() {

    /**
     * Set by sendUiMessage; calling requestAccess before that throws.
     */
    lateinit var gate: Gate

    /**
     * Observable so bound views update as the list is cleared and filled.
     */
    val items = ObservableArrayList<Maintenance>()
    val isLoading = ObservableBoolean()
    val connectedViaWifi = ObservableBoolean()

    /**
     * connectedViaWifi is true only when a current device exists and is connected via wifi.
     */
    fun sendUiMessage(gate: Gate) {
        this.gate = gate
        // Clears the previous list so it is not shown while the new one loads.
        items.clear()
        val device = devicesManager.currentDevice
        this.connectedViaWifi.set(device != null && device.isConnectedViaWifi)

        val disposable = gatesManager.getGateMaintenances(gate.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
        // A result replaces the list; an error is only logged, leaving items empty.
        subscribeSingle(disposable, { list -> items.clear(); items.addAll(list) }, { throwable -> Timber.e(throwable) })
    }

    fun openMaintenance(item: Maintenance) {
        navigationChannel.goToFragment(MaintenanceDetailFragment::class.java, MaintenanceDetailFragment.newArguments(item), true)
    }

    fun requestAccess() {
        // Does nothing unless the device for this gate's identifier is connected.
        if (devicesManager.isDeviceConnected(gate.identifier)) {
            val device = devicesManager.currentDevice
            // Adding a maintenance is offered only when not connected via wifi
            if (device == null || !device.isConnectedViaWifi) {
                navigationChannel.goToFragment(GateAddMaintenanceFragment::class.java, GateAddMaintenanceFragment.createArguments(gate), true)
            }
        }
    }
}
