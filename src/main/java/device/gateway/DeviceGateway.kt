/*
 * Declares the gateway that fetches the parameter dictionary keyed by number, scans for devices,
 * and builds a device by id from credentials, modules, a connection flag and a request id.
 */
package device.gateway

import app.control.model.AvailabilityState
import app.control.model.ControlLookup
import app.control.model.Device
import app.control.model.DeviceModule
import io.reactivex.Observable
import io.reactivex.Single

interface DeviceGateway {
    fun getParametersDictionary(): Single<Map<Int, ControlLookup>>

    /**
     * Each emission pairs the scan state with the device found.
     */
    fun scanForDevices(): Observable<Pair<AvailabilityState, Device>>

    fun getDeviceById(id: String, user: String, password: String, modules: List<DeviceModule>, connected: Boolean, createRequestId: Long): Single<Device>
}
