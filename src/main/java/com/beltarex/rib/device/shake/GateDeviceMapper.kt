/*
 * Maps a device to the Single from its checkAccess call against the gate given at construction.
 */
package com.beltarex.rib.device.shake

import app.control.model.Device
import app.gate.model.Plant
import io.reactivex.Single
import io.reactivex.functions.Function

internal class GateDeviceMapper(private val gate: Plant) :
    Function<Device, Single<Device>> {
    override fun apply(source: Device): Single<Device> =
        source.checkAccess(gate)
}
