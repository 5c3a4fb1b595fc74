package com.beltarex.rib.ui.gates.maintenance.list

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import app.ui.base.BaseViewModel
import com.beltarex.core.android.navigation.goToFragment
import device.gateway.DeviceManager
import gates.GatesManager
import com.beltarex.rib.domain.gates.models.Gate
import com.beltarex.rib.domain.gates.models.Maintenance
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceFragment
import com.beltarex.rib.ui.gates.maintenance.detail.MaintenanceDetailFragment

class MaintenanceListViewModel constructor(
    private val gatesManager: GatesManager,
    private val devicesManager: DeviceManager,
    context: Context
) : BaseViewModel() {

    /**
     * Set by sendUiMessage. requestAccess throws if it runs first.
     */
    lateinit var gate: Gate

    val items = ObservableArrayList<Maintenance>()
    val isLoading = ObservableBoolean()
    val canManage = ObservableBoolean()

    /**
     * canManage is true only when a current device exists and is connected via wifi.
     */
    fun sendUiMessage(gate: Gate) {
        this.gate = gate
        // Cleared first so a previous gate's items never remain. On error the list stays empty.
        items.clear()
        val device = devicesManager.currentDevice
        this.canManage.set(device != null && device.isConnectedViaWifi)

        val disposable = gatesManager.getGateMaintenances(gate.id)
            .b(f.c.p0.b_2.b())
            .a(f.c.f0.b.a.a())
            .b(f.c.i0.f_2<f.c.g0.b_2> { isLoading.set(true) })
            .a(f.c.i0.a { isLoading.set(false) })
        // Success replaces the whole list rather than appending, so repeated loads never duplicate
        // entries.
        subscribeSingle(disposable, { list -> items.clear(); items.addAll(list) }, { throwable -> l.a.a.a(throwable) })
    }

    fun openMaintenance(item: Maintenance) {
        navigation.goToFragment(MaintenanceDetailFragment::class.java, MaintenanceDetailFragment.newArguments(item), forward = true)
    }

    /**
     * Does nothing unless the device for this gate is connected.
     */
    fun requestAccess() {
        if (devicesManager.isDeviceConnected(gate.identifier)) {
            val device = devicesManager.currentDevice
            // Adding a maintenance is offered only when not connected via wifi
            if (device == null || !device.isConnectedViaWifi) {
                navigation.goToFragment(GateAddMaintenanceFragment::class.java, GateAddMaintenanceFragment.newArguments(gate), forward = true)
            }
        }
    }
}
