/*
 * MqttRemoteDevice implements DeviceApi for a plant reached over MQTT through a DeviceManager,
 * addressing it by a dotted prefix built from the constructor's fidelity, name and serial.
 * Commands and request/response reads pass that prefix to the manager. Snapshot reads take the
 * latest RemoteDevice from a replayed device stream that starts at construction. Live reads map
 * status or functional_state update streams through the small stateless Function objects at the
 * bottom of the class. connect starts the device connection and waits for CONNECTED; disconnect
 * clears the subscriptions that connect left running.
 */
package app.device

import com.beltarex.rib.data.devices.Direct
import com.beltarex.rib.data.devices.Parameters
import com.beltarex.rib.data.devices.RemoteDevice
import com.beltarex.rib.data.devices.Status
import com.beltarex.rib.data.devices.FunctionalState
import com.beltarex.rib.data.devices.alarms.getAlarmsFromStatuses6And11
import com.beltarex.rib.data.devices.rtc.MqttRTC
import com.beltarex.rib.data.devices.statistics.DeviceStatistics
import com.beltarex.rib.data.devices.status.getStatusFromBytes
import com.beltarex.rib.data.devices.status.getStatusFromInt
import com.beltarex.rib.data.devices.wifi.WifiSSID

import app.bytes.toInt
import app.bytes.unsignedValue
import app.command.model.ControlGroup
import app.control.model.ActivityState
import app.control.model.AlarmType
import app.control.model.AuthState
import app.control.model.ConnectionState
import app.control.model.Device
import app.control.model.DeviceInfo
import app.control.model.DeviceModule
import app.control.model.ExtendedDeviceInfo
import app.control.model.GateRepository
import app.control.model.GateState
import app.control.model.GenericDevice
import app.control.model.Parameter
import app.control.model.RangeSettings
import app.control.model.WifiConnectionState
import app.control.model.modulesFromBytes
import device.gateway.ControlCodec
import device.gateway.DeviceApi

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.util.Date
import java.util.concurrent.TimeUnit

class MqttRemoteDevice(
    private val mqttApi: DeviceManager,
    private val controlName: String,
    private val controlSerial: String,
    private val controlFidelity: String
) :
    DeviceApi {

    /**
     * For fidelity "f", name "N" and serial "7" this gives "f.N.7.", with the trailing dot kept;
     * the same string is passed with every command and request and becomes the id of the Device
     * built by createDevice.
     */
    private val prefix =
        String.format("%s.%s.%s.", controlFidelity, controlName, controlSerial)
    /**
     * Holds the connectDevice subscription made in connect, which stays alive after connect
     * completes until disconnect clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * replay(1) with autoConnect(0) shares one upstream subscription, started at construction so
     * that the plants reply to connect's fetch is kept; subscribers get the last RemoteDevice at
     * once. Nothing here disconnects it, so it stays live for the object's lifetime.
     */
    private val deviceSource = mqttApi.observeDevices()
        .replay(1)
        .autoConnect(0)

    override fun getData(): Single<Pair<DeviceInfo, ExtendedDeviceInfo>> {
        // Takes the replayed RemoteDevice, or waits for the first one if none has arrived yet, so
        // the info reflects the most recent device message rather than a fresh request.
        return deviceSource.firstOrError()
            .map(DeviceInfoMapper)
    }

    override fun turnOnWifi(): Completable {
        // Unlike the unsupported operations below, which return an error Completable, these Wi-Fi
        // methods throw as soon as they are called, so the caller gets the exception before any
        // subscription.
        throw IllegalStateException("Operation not permitted")
    }

    override fun turnOffWifi(): Completable {
        throw IllegalStateException("Operation not permitted")
    }

    override fun disconnect(): Completable {
        return mqttApi.disconnect()
            .doOnSubscribe {
                Timber.d("Disconnecting...")
                // Disposes every held subscription as soon as disconnect is subscribed, before the
                // MQTT disconnect finishes. The composite is cleared rather than disposed, so
                // subscriptions added to it later are kept.
                disposables.clear()
            }
    }

    override fun setCurrentTimestamp(timestamp: Date): Completable {
        // The error reaches the caller only when the Completable is subscribed.
        return Completable
            .error(UnsupportedOperationException("Setting timestamp for remote devices is not supported."))
    }

    override fun resetStatistics(): Completable {
        return Completable
            .error(UnsupportedOperationException("Resetting statistics for remote devices is not supported."))
    }

    /**
     * The movement commands differ only in the Direct.Commands constant; each is addressed with
     * the same prefix.
     */
    override fun stop(): Completable = mqttApi.sendCommand(prefix, Direct.Commands.STOP)

    override fun open(): Completable = mqttApi.sendCommand(prefix, Direct.Commands.OPEN)

    override fun close(): Completable = mqttApi.sendCommand(prefix, Direct.Commands.CLOSE)

    override fun party(): Completable = mqttApi.sendCommand(prefix, Direct.Commands.FN_PARTY_ON)

    override fun openPedestrian(): Completable =
        mqttApi.sendCommand(prefix, Direct.Commands.PEDESTRIANS)

    override fun genericAction(): Completable = mqttApi.sendCommand(prefix, Direct.Commands.START)

    override fun writeParameters(parameters: Map<Int, *>): Completable {
        return Completable.complete()
    }

    override fun getParameters(): Observable<Pair<Float, List<Parameter<*>>>> {
        // Emits one item: the fetched parameter map, with the 1.0f from ParametersExtractor, is
        // decoded against the model taken from the replayed device.
        return mqttApi.fetchParameters(prefix)
            .map(ParametersExtractor)
            .toObservable()
            .flatMap { list ->
                val key = list.first
                // value maps the parameter number to its raw bytes, as built by
                // ParametersExtractor.
                val value = list.second
                deviceSource.firstOrError()
                    .map(
                        PlantParametersMapper(
                            key,
                            value
                        )
                    )
                    .toObservable()
            }
    }

    override fun observeState(): Observable<GateState> {
        // Emits the snapshot's functional state first and then live functional_state updates;
        // because concatWith subscribes to the updates only after the snapshot completes, an
        // update sent in between is not seen. Each code is turned into a GateState by
        // StateEnumMapper.
        return deviceSource.firstOrError()
            .toObservable()
            .map(StateFunctionalStateMapper)
            .concatWith(
                mqttApi.observeUpdates<FunctionalState>(MessageSerializer.DataType.functional_state)
                    .map(FunctionalStateCodeMapper)
            )
            .map(StateEnumMapper)
    }

    override fun configureWifi(
        ssid: String,
        wifiPassword: String?,
        cloudAddress: String
    ): Completable {
        throw IllegalStateException("Operation not permitted")
    }

    override fun getSsid(): Single<String> {
        val cmd = Direct.Commands.REQUIRE_SSID
        // Sends REQUIRE_SSID with the prefix and maps the wifi reply to its ssid string.
        return mqttApi.requestUpdate<WifiSSID>(prefix, MessageSerializer.DataType.wifi, cmd)
            .map(SsidMapper)
    }

    override fun readTimestamp(): Single<Date> {
        val cmd = Direct.Commands.REQUIRE_RTC
        return mqttApi.requestUpdate<MqttRTC>(prefix, MessageSerializer.DataType.rtc, cmd)
            .map(TimestampMapper)
    }

    override fun getStatistics(): Single<RangeSettings> {
        val cmd = Direct.Commands.REQUIRE_STATISTICS
        // Each counter goes through toNullableValue, so a sentinel reading becomes null in
        // RangeSettings rather than a huge or negative count.
        return mqttApi.requestUpdate<DeviceStatistics>(prefix, MessageSerializer.DataType.statistics, cmd)
            .map { statistics ->
                RangeSettings(
                    statistics.cycles.toNullableValue(),
                    statistics.time.toNullableValue(),
                    statistics.edge1.toNullableValue(),
                    statistics.edge2.toNullableValue(),
                    statistics.foto1.toNullableValue(),
                    statistics.foto2.toNullableValue(),
                    statistics.sens.toNullableValue(),
                    statistics.enc.toNullableValue(),
                    statistics.tMan.toNullableValue(),
                    statistics.cyclesPartial.toNullableValue()
                )
            }
    }

    override fun setCloudAddress(cloudAddress: String): Completable {
        return Completable.complete()
    }

    override fun observeLockStatus(): Observable<Boolean> {
        // Each status message becomes a lock flag: status01 is taken, or two zero bytes when it is
        // null, and then tested by LockStatusMapper.
        return mqttApi.observeUpdates<Status>(MessageSerializer.DataType.status)
            .map(Status01Mapper)
            .map(LockStatusMapper)
    }

    override fun observeConnectionStatus(): Observable<ConnectionState> =
        mqttApi.observeConnectionState()

    override fun observeModules(): Observable<List<DeviceModule>> {
        // Subscribes to mqttApi.observeDevices directly instead of deviceSource, so each call
        // opens its own upstream subscription and gets no replayed value.
        return mqttApi.observeDevices()
            .map(ModulesMapper)
    }

    override fun observeNetState(): Observable<Pair<WifiConnectionState, AuthState>> {
        return Observable.just(Pair(WifiConnectionState.CONNECTED, AuthState.AUTHENTICATED))
    }

    override fun observeAlarms(): Observable<List<AlarmType>> {
        // Recomputes the full alarm list from every status message.
        return mqttApi.observeUpdates<Status>(MessageSerializer.DataType.status)
            .map(AlarmsMapper)
    }

    override fun observeGenericDeviceState(): Observable<ActivityState> {
        // Same snapshot-then-updates pattern as observeState, but codes are mapped by
        // StateCodeMapper, so any code other than 0, 99 or 100 ends the stream with an error.
        return deviceSource.firstOrError()
            .toObservable()
            .map(FunctionalStateIntMapper)
            .concatWith(
                mqttApi.observeUpdates<FunctionalState>(MessageSerializer.DataType.functional_state)
                    .map(FunctionalStateValueMapper)
            )
            .map(StateCodeMapper)
    }

    override fun getStatuses(): Observable<Pair<Float, List<ControlGroup>>> {
        // Only the first status message is used; the returned Observable emits it once and then
        // completes.
        return mqttApi.observeUpdates<Status>(MessageSerializer.DataType.status)
            .map(StatusesMapper)
            .firstOrError()
            .toObservable()
    }

    override fun initFirmwareUpdate(fwType: Int, forced: Boolean): Completable {
        return Completable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    override fun installBleFirmware(firmware: ByteArray): Observable<Int> {
        return Observable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    override fun completeBleFirmwareInstallation(): Completable {
        return Completable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    override fun completeFirmwareUpdate(): Completable {
        return Completable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    override fun mark(identifier: String): Completable {
        return Completable
            .error(UnsupportedOperationException("You cannot mark a plants via Wi-Fi, please connect to it via bluetooth."))
    }

    override fun installFirmware(firmware: ByteArray): Observable<Int> {
        return Observable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    override fun restartForBleUpdate(): Completable {
        return Completable
            .error(UnsupportedOperationException("Firmware update via Mqtt is not supported."))
    }

    fun getPrefix(): String = prefix

    fun createDevice(): Device {
        // A control name of exactly "EDBAPP" yields a GenericDevice, any other name a
        // GateRepository; both get the same arguments, including this object as their API.
        return if (controlName == "EDBAPP") {
            GenericDevice(
                prefix,
                controlName,
                controlSerial.toInt(),
                0,
                null,
                controlFidelity,
                true,
                this
            )
        } else {
            GateRepository(
                prefix,
                controlName,
                controlSerial.toInt(),
                0,
                null,
                controlFidelity,
                true,
                this
            )
        }
    }

    /**
     * Success callback for the connectDevice subscription in connect, which has nothing to do on
     * completion.
     */
    object EmptyAction : Action {
        override fun run() {

        }
    }

    /**
     * Supplying an error consumer keeps a failed connectDevice from reaching RxJava's global error
     * handler; connect itself still waits for CONNECTED or times out.
     */
    object ConnectErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "Error connecting to MQTT.")
        }
    }

    object ConnectedPredicate : Predicate<ConnectionState> {
        override fun test(it: ConnectionState) = it == ConnectionState.CONNECTED
    }

    /**
     * The connectDevice request is started from doOnSubscribe, so the connection-state stream is
     * already being subscribed when the request goes out. connect completes on the first
     * CONNECTED; take ends the stream after 5 seconds, and if CONNECTED has not arrived by then,
     * firstOrError fails with NoSuchElementException.
     */
    fun connect(): Completable {
        return mqttApi.observeConnectionState()
            .doOnSubscribe {
                disposables.add(
                    mqttApi.connectDevice(getPrefix())
                        .subscribeOn(Schedulers.io())
                        .subscribe(EmptyAction, ConnectErrorLogger)
                )
            }
            .filter(ConnectedPredicate)
            .take(5, TimeUnit.SECONDS)
            .firstOrError()
            .ignoreElement()
    }

    // 0xFFFF and 0xFFFFFFFF are reported as no value
    private fun Int.toNullableValue(): Int? {
        // 0xFFFFFFFF.toInt() is -1, so both 65535 and -1 map to null; any other value, such as
        // 1200, is returned unchanged.
        return when (this) {
            0xFFFF, 0xFFFFFFFF.toInt() -> null
            else -> this
        }
    }

    /**
     * Control-unit fields fill DeviceInfo; the BLE fields fill ExtendedDeviceInfo, with the BLE
     * serial converted to Int and its module bytes decoded into DeviceModule entries.
     */
    object DeviceInfoMapper : Function<RemoteDevice, Pair<DeviceInfo, ExtendedDeviceInfo>> {
        override fun apply(it: RemoteDevice): Pair<DeviceInfo, ExtendedDeviceInfo> {
            return Pair(
                DeviceInfo(
                    it.controlUnit.serialNumber,
                    it.controlUnit.fwVersion,
                    it.controlUnit.hwVersion,
                    it.controlUnit.model
                ),
                ExtendedDeviceInfo(
                    it.ble.serialNumber.toInt(),
                    it.ble.fwVersion,
                    it.ble.hwVersion,
                    it.ble.model,
                    modulesFromBytes(it.ble.modules)
                )
            )

        }
    }

    object ParametersExtractor : Function<Parameters, Pair<Float, Map<Int, ByteArray>>> {
        override fun apply(param: Parameters): Pair<Float, Map<Int, ByteArray>> {
            // Uses reflection over the declared fields of Parameters: only names of the form p
            // plus three digits are kept, null fields are skipped, and the digits become the key,
            // so field p012 is stored under 12. The float is always 1.0f.
            return Pair(1.0f, param.javaClass.declaredFields
                .filter { it.name.matches("^p\\d\\d\\d$".toRegex()) }
                .filter { it.get(param) as ByteArray? != null }
                .associate { Pair(it.name.removePrefix("p").toInt(), it.get(param) as ByteArray) })
        }
    }

    class PlantParametersMapper(val floatValue: Float, private val map: Map<Int, ByteArray>) :
        Function<RemoteDevice, Pair<Float, List<Parameter<*>>>> {
        /**
         * Each entry is decoded by ControlCodec using the control unit's model; a null model
         * throws NullPointerException inside the stream.
         */
        override fun apply(it: RemoteDevice): Pair<Float, List<Parameter<*>>> {
            return Pair(floatValue, map
                .map { entry ->
                    ControlCodec.parseStatus(
                        it.controlUnit.model!!,
                        entry.key,
                        entry.value
                    )
                })
        }
    }

    object SsidMapper : Function<WifiSSID, String> {
        override fun apply(it: WifiSSID): String {
            return it.ssid
        }
    }

    /**
     * Same mapping as FunctionalStateIntMapper; one serves observeState, the other
     * observeGenericDeviceState.
     */
    object StateFunctionalStateMapper : Function<RemoteDevice, Int> {
        override fun apply(t: RemoteDevice): Int {
            return t.functionalState
        }
    }

    object FunctionalStateIntMapper : Function<RemoteDevice, Int> {
        override fun apply(t: RemoteDevice): Int {
            return t.functionalState
        }
    }

    /**
     * Reads the functional state code from a live update, matching the Int taken from the snapshot
     * so that both parts of the concatenated stream carry the same type.
     */
    object FunctionalStateCodeMapper : Function<FunctionalState, Int> {
        override fun apply(t: FunctionalState): Int {
            return t.statoFunzionale
        }
    }

    object FunctionalStateValueMapper : Function<FunctionalState, Int> {
        override fun apply(t: FunctionalState): Int {
            return t.statoFunzionale
        }
    }

    object TimestampMapper : Function<MqttRTC, Date> {
        override fun apply(it: MqttRTC): Date {
            return it.timestamp
        }
    }

    object StatusesMapper : Function<Status, Pair<Float, List<ControlGroup>>> {
        override fun apply(it: Status): Pair<Float, List<ControlGroup>> {
            // The six byte statuses are decoded by getStatusFromBytes and the integer readings by
            // getStatusFromInt, and the two lists are joined with the byte statuses first.
            val hashMap =
                mapOf(
                    "status_01" to it.status01,
                    "status_02" to it.status02,
                    "status_03" to it.status03,
                    "status_04" to it.status04,
                    "status_05" to it.status05,
                    "status_06" to it.status06,
                )
            val cudStatus: MutableMap<String, Int> =
                mutableMapOf("cycle_count" to it.cycleCount)
            // A battery status of exactly 7 leaves stato_batterie out; null passes this check and
            // is stored.
            if (it.batteryStatus == null || it.batteryStatus != 7) {
                cudStatus["stato_batterie"] = it.batteryStatus
            }
            // The voltage is dropped only when it is 31 and the battery status is 7; for example,
            // status 5 with voltage 31 keeps v_batteria.
            if (it.batteryVoltage == null || it.batteryVoltage != 31 || it.batteryStatus == null || it.batteryStatus != 7) {
                cudStatus["v_batteria"] = it.batteryVoltage
            }
            // An engine temperature of -127 leaves temp_motore out of the list.
            if (it.engineTemp == null || it.engineTemp != -127) {
                cudStatus["temp_motore"] = it.engineTemp
            }
            return Pair(1.0f, hashMap.getStatusFromBytes() + cudStatus.getStatusFromInt())
        }
    }

    object AlarmsMapper : Function<Status, List<AlarmType>> {
        override fun apply(it: Status): List<AlarmType> {
            // toByte keeps only the low 8 bits of lastError, so 300 is passed as 44.
            return getAlarmsFromStatuses6And11(it.status06, it.lastError.toByte())
        }
    }

    object Status01Mapper : Function<Status, ByteArray> {
        override fun apply(it: Status): ByteArray {
            // With the two-zero default no lock bit is set, so LockStatusMapper returns true for a
            // message without status01.
            return it.status01 ?: byteArrayOf(0, 0)
        }
    }

    object LockStatusMapper : Function<ByteArray, Boolean> {
        override fun apply(it: ByteArray): Boolean {
            // The array needs at least two bytes. The result is false when bit 1 is set in both
            // bytes or bit 3 is set in both; for example, 0x02 and 0x02 give false, while 0x02 and
            // 0x08 give true.
            val first = it[0].unsignedValue()
            val second = it[1].unsignedValue()
            return !((first ushr 1 and 1) == 1 && (second ushr 1 and 1) == 1) &&
                    !((first ushr 3 and 1) == 1 && (second ushr 3 and 1) == 1)
        }
    }

    object ModulesMapper : Function<RemoteDevice, List<DeviceModule>> {
        override fun apply(it: RemoteDevice): List<DeviceModule> {
            return modulesFromBytes(it.ble.modules)
        }
    }

    object StateEnumMapper : Function<Int, GateState> {
        override fun apply(it: Int): GateState {
            // The code is used as a GateState ordinal, so code 2 is the third constant; a code
            // outside the enum's range throws ArrayIndexOutOfBoundsException and ends the stream.
            return GateState.values()[it]
        }
    }

    object StateCodeMapper : Function<Int, ActivityState> {
        override fun apply(it: Int): ActivityState {
            // Only the three listed codes are accepted; for example, 50 throws and terminates
            // observeGenericDeviceState.
            return when (it) {
                0 -> ActivityState.CONNECTING
                99 -> ActivityState.IDLE
                100 -> ActivityState.MOVING
                else -> throw IllegalStateException("$it is not a valid state")
            }
        }
    }
}
