/*
 * A Device whose performAction delegates to the repository's generic action, and which exposes the
 * repository's generic activity-state stream.
 */
package app.control.model

import device.gateway.DeviceApi
import io.reactivex.Completable
import io.reactivex.Observable

class GenericDevice internal constructor(id: String, name: String, serial: Int, signalStrength: Int, address: String?, fidelity: String?, isConnectedViaWifi: Boolean, repository: DeviceApi) : Device(id, name, serial, signalStrength, address, fidelity, isConnectedViaWifi, repository) {
    public override fun performAction(): Completable {
        return genericAction()
    }

    fun genericAction(): Completable {
        return repository.genericAction()
    }

    /**
     * Each read of this property asks the repository again for the state stream.
     */
    val genericDeviceState: Observable<ActivityState>
        get() = repository.observeGenericDeviceState()
}
