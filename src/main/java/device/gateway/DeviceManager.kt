/*
 * Tracks the current device and publishes connected devices per gate. observeLiveDevice connects,
 * sets currentDevice and pushes the device into a per-identifier BehaviorSubject, which the
 * observe methods read, filtered to connected devices. The disconnect methods clear currentDevice,
 * and loadParameters fills a map shared in the companion object.
 */
package device.gateway

import app.control.model.AvailabilityState
import app.control.model.ControlLookup
import app.control.model.Device
import app.control.model.DeviceModule
import app.control.model.GateRepository
import app.control.model.GenericDevice
import app.gate.model.Plant
import gates.GatesManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class DeviceManager(private val devicesRepository: DeviceGateway, private val gatesManager: GatesManager) {

    companion object {
        /**
         * Shared by all instances; it stays null until loadParameters first succeeds.
         */
        var parameters: Map<Int, ControlLookup>? = null
    }

    private object ParametersStore: Consumer<Map<Int, ControlLookup>> {
        override fun accept(params: Map<Int, ControlLookup>) {
            parameters = params
        }
    }

    /**
     * Subjects are created lazily by observeDevice or observeLiveDevice, so a subscriber that
     * arrives early still gets the device once it is pushed.
     */
    private val subjectsByIdentifier = mutableMapOf<String, BehaviorSubject<Device>>()
    var currentDevice: Device? = null
        private set

    fun getDedicatedDevice(): GateRepository? = currentDevice as? GateRepository

    fun getGenericDevice(): GenericDevice? = currentDevice as? GenericDevice

    fun scanForDevices(): Observable<Pair<AvailabilityState, Device>> = devicesRepository.scanForDevices()

    fun loadParameters(): Completable = devicesRepository.getParametersDictionary().doOnSuccess(ParametersStore).ignoreElement()

    fun observeGenericDevice(gate: Plant): Observable<GenericDevice> = observeDevice(gate).cast(GenericDevice::class.java)

    fun observeDedicatedDevice(gate: Plant): Observable<GateRepository> = observeDevice(gate).cast(GateRepository::class.java)

    private fun grantAdminAccess(device: Device, gate: Plant) {
        // Only admin-level roles take this path. defer makes the second gatesManager call start
        // after the first completes, and it turns a null bleUnit into the printed error.
        if (gate.roleType.level >= Plant.Role.ADMINISTRATOR.level) {
            Completable.defer { gatesManager.setBleModules(gate, device.bleUnit!!.modules) }
                .andThen(Completable.defer { gatesManager.setHardwareModel(gate, device.bleUnit!!) })
                .subscribe({}, { System.err.println(it) })
        }
    }

    fun observeLiveDevice(gate: Plant, connectionTimeout: Long = 30): Single<Device> =
        gatesManager.isGateLive(gate.id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .flatMap { isLive ->
                fetchDeviceById(gate.identifier, gate.ble.modules, isLive, connectionTimeout)
            }
            .observeOn(Schedulers.io())
            .doOnSuccess { device ->
                currentDevice = device
                device.loadData().subscribe { grantAdminAccess(device, gate) }
                val subject = subjectsByIdentifier.getOrPut(gate.identifier) { BehaviorSubject.create() }
                // Only a device not yet flagged as connected is pushed, so repeat connections do
                // not re-emit it.
                if (!device.isConnected) {
                    device.isConnected = true
                    subject.onNext(device)
                }
            }

    /**
     * The identifier needs at least three dot-separated parts, e.g. "a.b.c"; fewer parts fail the
     * Single, and extra parts are ignored.
     */
    private fun fetchDeviceById(identifier: String, modules: List<DeviceModule>, isLive: Boolean, connectionTimeout: Long): Single<Device> =
        identifier.split('.').let { fragments ->
            devicesRepository.getDeviceById(fragments[0], fragments[1], fragments[2], modules, isLive, connectionTimeout)
        }

    /**
     * The filter is checked as each value passes, so after disconnectDevice clears the flag, new
     * subscribers get nothing until a connected device is pushed.
     */
    private fun observeDevice(gate: Plant): Observable<Device> =
        subjectsByIdentifier.getOrPut(gate.identifier) { BehaviorSubject.create() }
            .filter { it.isConnected }

    fun disconnectAllDevices(): Completable {
        // The list is built at subscription from each subject's last device. merge runs the
        // disconnects together and completes at once when the list is empty; currentDevice is
        // cleared only if all of them succeed.
        return Single.create<List<Completable>> { emitter ->
            val mergedDisconnections = subjectsByIdentifier.values.filter { it.hasValue() }
                .map { it.value!! }
                .map { it.disconnect() }
            emitter.onSuccess(mergedDisconnections)
        }
            .flatMapCompletable { Completable.merge(it) }
            .doOnComplete { currentDevice = null }
    }

    /**
     * ?: binds tighter than &&, so this is true when this identifier's subject ever received a
     * device and any device is current.
     */
    fun isDeviceConnected(identifier: String) = subjectsByIdentifier[identifier]?.hasValue() ?: false && currentDevice != null

    fun disconnectDevice(device: Device) {
        // Only the flag changes and no command is sent; observeDevice's filter then hides the
        // device the subject still holds.
        device.isConnected = false
        if (device == currentDevice) {
            currentDevice = null
        }
    }
}
