/*
 * Represents one device on top of a DeviceApi repository, exposing its operations as RxJava
 * Completable, Single and Observable streams. loadData fills controlUnit and bleUnit. hasNet and
 * hasRTC read bleUnit's modules, loading data first when bleUnit is still null, and
 * setCloudAddress and setTimestamp skip their write when the needed module is absent.
 * isAccessGranted is set by checkAccess, and it is cleared together with isConnected when
 * disconnect completes. isFirmwareInstallationInProgress is raised on subscribing to
 * restartForBleUpdate and lowered when completeBleFirmwareInstallation completes. Subclasses
 * supply performAction.
 */
package app.control.model

import device.gateway.DeviceApi
import app.gate.model.Plant
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.Serializable
import java.util.Date

abstract class Device internal constructor(
    val id: String,
    val name: String,
    val serial: Int,
    val signalStrength: Int,
    val address: String?,
    var fidelity: String?,
    val isConnectedViaWifi: Boolean,
    protected val repository: DeviceApi
) : Serializable {
    /**
     * Both units are assigned together by loadData, and observeModules later replaces bleUnit's
     * module list in place.
     */
    var controlUnit: DeviceInfo? = null
    var bleUnit: ExtendedDeviceInfo? = null

    var isAccessGranted: Boolean = false
    var isConnected: Boolean = false
    /**
     * Nothing changes these flags until a returned stream is subscribed.
     */
    var isFirmwareInstallationInProgress: Boolean = false

    // Identifier in the form "<fidelity>.<name>.<serial>."
    val key: String
        get() = String.format("%s.%s.%05d.", fidelity, name, serial)
    val ssid get() = repository.getSsid()
    fun getRTCValue() = repository.readTimestamp()

    // Without a known BLE unit the device data is loaded before the modules are checked
    fun hasNet() =
        if (bleUnit != null) Single.fromCallable { bleUnit?.modules?.contains(DeviceModule.WIFI) == true || bleUnit?.modules?.contains(DeviceModule.LAN) == true }
        else loadData().toSingle { bleUnit?.modules?.contains(DeviceModule.WIFI) == true || bleUnit?.modules?.contains(DeviceModule.LAN) == true }
    /**
     * Unlike the cached branch of hasNet, Single.just reads the modules when hasRTC is called, not
     * when the Single is subscribed.
     */
    fun hasRTC() =
        if (bleUnit != null) Single.just(bleUnit?.modules?.contains(DeviceModule.RTC) == true)
        else loadData().toSingle { bleUnit!!.modules.contains(DeviceModule.RTC) }

    /**
     * getData yields a pair whose first element becomes controlUnit and second bleUnit. The pair
     * itself is dropped, and an error leaves both fields unchanged.
     */
    fun loadData(): Completable {
        return repository.getData()
            .doOnSuccess { controlUnit = it.first; bleUnit = it.second }
            .ignoreElement()
    }

    /**
     * mark sends key. For example, fidelity "A", name "B" and serial 42 give "A.B.00042.", and a
     * null fidelity is formatted as "null".
     */
    fun mark(): Completable {
        return repository.mark(key)
    }

    fun observeConnectionStatus(): Observable<ConnectionState> {
        return repository.observeConnectionStatus()
    }

    fun observeNetState(): Observable<Pair<WifiConnectionState, AuthState>> {
        return repository.observeNetState()
    }

    fun restartForBleUpdate(): Completable {
        // doOnSubscribe raises the flag before the restart runs, so it stays true even if the
        // restart fails.
        return repository.restartForBleUpdate()
            .doOnSubscribe { isFirmwareInstallationInProgress = true }
    }

    fun setCloudAddress(cloudAddress: String): Completable {
        return hasNet().flatMapCompletable { if (it) repository.setCloudAddress(cloudAddress) else Completable.complete() }
    }

    abstract fun performAction(): Completable

    fun disconnect(): Completable {
        // The flags are cleared only on completion, so an error leaves them as they were.
        return repository.disconnect().doOnComplete { isConnected = false; isAccessGranted = false }
    }

    fun installFirmware(firmware: ByteArray): Observable<Int> {
        return repository.installFirmware(firmware)
    }

    fun completeFirmwareUpdate(): Completable {
        return repository.completeFirmwareUpdate()
    }

    fun observeModules(cloudAddress: String): Observable<List<DeviceModule>> {
        // Each emission overwrites bleUnit's modules, or is only forwarded if bleUnit is null. For
        // a list such as [RTC, LAN], hasNet then sees LAN, and the cloud address is written before
        // the list is emitted.
        return repository.observeModules()
            .flatMap { modules -> bleUnit?.modules = modules; if (modules.contains(DeviceModule.LAN)) setCloudAddress(cloudAddress).andThen(Observable.just(modules)) else Observable.just(modules) }
    }

    fun setTimestamp(timestamp: Date): Completable {
        return hasRTC().flatMapCompletable { if (it) repository.setCurrentTimestamp(timestamp) else Completable.complete() }
    }

    fun reconfigureWifi(ssid: String, password: String?, cloudAddress: String): Completable {
        // The steps run strictly in sequence, and a failure stops the chain before the later
        // steps.
        return repository.turnOffWifi()
            .andThen(repository.configureWifi(ssid, password, cloudAddress))
            .andThen(repository.turnOnWifi())
    }

    // The progress fraction is turned into a percentage; with filter only enabled parameters are kept
    fun getParameters(filter: Boolean = true): Observable<Pair<Int, List<Parameter<*>>>> {
        return repository.getParameters().map { v ->
            val percentage = (v.first * 100).toInt()
            if (filter)
                Pair(percentage, v.second.filter { it.info.enabled })
            else
                Pair(percentage, v.second)
        }
    }

    fun encodeParameters(parameters: Map<Int, Any>): Completable {
        return repository.writeParameters(parameters)
    }

    fun installBleFirmware(firmware: ByteArray): Observable<Int> {
        return repository.installBleFirmware(firmware)
    }

    fun completeBleFirmwareInstallation(): Completable {
        return repository.completeBleFirmwareInstallation().doOnComplete { isFirmwareInstallationInProgress = false }
    }

    fun initFirmwareUpdate(version: Int, modified: Boolean = false): Completable {
        return repository.initFirmwareUpdate(version, modified)
    }

    /**
     * For the TEMP role, access is decided against the device's own clock. Every other role is
     * granted immediately, at call time rather than at subscription. The device itself is emitted
     * for chaining.
     */
    fun checkAccess(gate: Plant): Single<Device> {
        if (gate.roleType == Plant.Role.TEMP) {
            return getRTCValue().map {
                isAccessGranted = gate.isAuthorizedAt(it)
                this
            }
        } else {
            isAccessGranted = true
            return Single.just(this)
        }
    }
}
