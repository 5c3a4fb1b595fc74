/*
 * Declares what a device offers, entirely as RxJava types: Observable for streams that may emit
 * many times, Single for one-value reads, and Completable for commands that report only success or
 * failure. Only signatures are fixed here, and no call order is enforced.
 */
package device.gateway

import app.command.model.ControlGroup
import app.control.model.ActivityState
import app.control.model.AlarmType
import app.control.model.AuthState
import app.control.model.ConnectionState
import app.control.model.DeviceInfo
import app.control.model.DeviceModule
import app.control.model.ExtendedDeviceInfo
import app.control.model.GateState
import app.control.model.Parameter
import app.control.model.RangeSettings
import app.control.model.WifiConnectionState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface DeviceApi {
    fun observeGenericDeviceState(): Observable<ActivityState>
    fun observeAlarms(): Observable<List<AlarmType>>
    fun observeLockStatus(): Observable<Boolean>
    fun observeConnectionStatus(): Observable<ConnectionState>
    fun observeNetState(): Observable<Pair<WifiConnectionState, AuthState>>
    /**
     * Both getStatuses and getParameters emit pairs of a Float and a list, possibly many times, so
     * callers must choose which emission to use.
     */
    fun getStatuses(): Observable<Pair<Float, List<ControlGroup>>>
    fun observeState(): Observable<GateState>
    fun getParameters(): Observable<Pair<Float, List<Parameter<*>>>>
    fun getData(): Single<Pair<DeviceInfo, ExtendedDeviceInfo>>
    fun observeModules(): Observable<List<DeviceModule>>
    fun getSsid(): Single<String>
    fun getStatistics(): Single<RangeSettings>

    fun setCloudAddress(url: String): Completable
    fun turnOnWifi(): Completable
    fun turnOffWifi(): Completable
    /**
     * password may be null, but ssid and fidelity may not.
     */
    fun configureWifi(ssid: String, password: String?, fidelity: String): Completable
    fun open(): Completable
    fun openPedestrian(): Completable
    fun party(): Completable
    fun close(): Completable
    fun stop(): Completable
    fun readTimestamp(): Single<Date>
    /**
     * setCurrentTimestamp writes a Date, and readTimestamp returns one as a Single.
     */
    fun setCurrentTimestamp(timestamp: Date): Completable
    /**
     * Unlike the other commands, both firmware installs return Observable<Int>, so they can emit a
     * series of integers before finishing instead of a bare completion.
     */
    fun installFirmware(firmware: ByteArray): Observable<Int>
    /**
     * The interface does not enforce the order of initFirmwareUpdate, installFirmware and
     * completeFirmwareUpdate.
     */
    fun initFirmwareUpdate(size: Int, minimum: Boolean): Completable
    fun completeFirmwareUpdate(): Completable
    fun resetStatistics(): Completable
    fun installBleFirmware(firmware: ByteArray): Observable<Int>
    fun completeBleFirmwareInstallation(): Completable
    /**
     * Values are keyed by Int and may be of any type, so no per-key type checking happens at this
     * level.
     */
    fun writeParameters(values: Map<Int, *>): Completable
    fun genericAction(): Completable
    fun disconnect(): Completable
    fun mark(name: String): Completable
    fun restartForBleUpdate(): Completable
}
