/*
 * Wraps a scanned Device as one row of the multi-type list, copying its fields once at
 * construction.
 */
package com.beltarex.rib.ui.gates.devices

import app.control.model.Device
import app.ui.adapter.MultiTypeAdapter
import com.ribind.ribgate.R

class DeviceItem(val device: Device) : MultiTypeAdapter.ItemType {
    override fun getViewType(): Int = R.layout.device_list_item

    val address: String = device.id
    val name: String = device.name.capitalize()
    /**
     * An integer serial of 42 is shown as "00042".
     */
    val displayId: String = String.format("%05d", device.serial)
    var signal: Int = device.signalStrength
}
