/*
 * Gson-mapped device record that nests control-unit and BLE-unit data with identifier, functional
 * state and fidelity code under snake_case JSON keys.
 */
package com.beltarex.rib.data.devices

import com.google.gson.annotations.SerializedName

class RemoteDevice(
    @field:SerializedName("identifier")
    var identifier: String,
    @field:SerializedName("control_unit") var controlUnit: ControlUnit,
    @field:SerializedName("ble") var ble: BleUnit,
    @field:SerializedName("functional_state")
    var functionalState: Int,
   @field:SerializedName("fidelity_code") var fidelityCode: String
)
