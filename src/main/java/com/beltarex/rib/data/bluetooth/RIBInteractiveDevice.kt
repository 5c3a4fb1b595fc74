/*
 * Wraps a BLE peripheral as a DeviceApi, parsing its advertised name into serial, model and
 * fidelity at construction and exposing each device operation as an RxJava type built on the base
 * class's readType, writeType, writeCommand and mode-value helpers. Plain commands go through
 * direct() as a bare command write whose reply is dropped. Most state observers start with a
 * one-time read and then concatenate notifications, so a subscriber gets a current value before
 * any change. Controller firmware goes out as a size write to command 4097, then padded data, then
 * a flag written to command 4098. BLE-module firmware goes through otaControl writes on
 * BleFirmwareUpdate around 244-byte verified chunk writes. mapToDomainDevice hands this object to
 * the domain model.
 */
package com.beltarex.rib.data.bluetooth

import android.bluetooth.BluetoothDevice
import app.bytes.intToBytes
import app.bytes.shortToBytes
import app.bytes.toInt
import app.bytes.unsignedValue
import app.command.model.ControlGroup
import app.control.model.AlarmType
import app.control.model.AuthState
import app.control.model.ConnectionState
import app.control.model.DeviceInfo
import app.control.model.DeviceModule
import app.control.model.ExtendedDeviceInfo
import app.control.model.GateRepository
import app.control.model.GateState
import app.control.model.GenericDevice
import app.control.model.ActivityState
import app.control.model.Parameter
import app.control.model.RangeSettings
import app.control.model.WifiConnectionState
import app.control.model.modulesFromBytes
import com.beltarex.ducklib.bt.InteractiveBLEDevice
import com.beltarex.ducklib.bt.TypedGattInteractor
import com.beltarex.ducklib.bt.connection.ConnectionHandler.ConnectionStatus
import com.beltarex.rib.data.devices.BleUnit
import com.beltarex.rib.data.devices.ControlUnit
import com.beltarex.rib.data.devices.ControlUnitMark
import com.beltarex.rib.data.devices.Direct
import com.beltarex.rib.data.devices.FunctionalState
import com.beltarex.rib.data.devices.Parameters
import com.beltarex.rib.data.devices.Status
import com.beltarex.rib.data.devices.alarms.getAlarmsFromStatuses6And11
import com.beltarex.rib.data.devices.firmware.BleFirmwareUpdate
import com.beltarex.rib.data.devices.firmware.BleFirmwareUpdateData
import com.beltarex.rib.data.devices.rtc.BleUnitRTC
import com.beltarex.rib.data.devices.rtc.edbRtcToDate
import com.beltarex.rib.data.devices.rtc.toEdbRtc
import com.beltarex.rib.data.devices.statistics.DeviceStatistics
import com.beltarex.rib.data.devices.status.getStatusFromBytes
import com.beltarex.rib.data.devices.status.getStatusFromInt
import com.beltarex.rib.data.devices.wifi.NetStatus
import com.beltarex.rib.data.devices.wifi.WifiCommand
import com.beltarex.rib.data.devices.wifi.WifiConfig
import com.beltarex.rib.data.devices.wifi.WifiSSID
import device.gateway.ControlCodec
import device.gateway.DeviceApi
import app.control.model.Device
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import timber.log.Timber
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Flag byte values for command 0x1002 (4098): completeFirmwareUpdate writes 3 and the
 * installFirmware error path writes 4.
 */
private const val BINARY_SUCCESS_FLAG = 3
private const val BINARY_ERROR_FLAG = 4
private const val BINARY_INIT_COMMAND = 0x1001
private const val BINARY_TERMINATE_COMMAND = 0x1002
/**
 * installFirmware pads images to a multiple of this size, though it uses the literal 128.
 */
private const val BINARY_CHUNK_SIZE = 128
/**
 * mapToDomainDevice compares controlName with this same text, written there as a literal.
 */
private const val APP_PLUS_DEVICE_NAME = "EDBAPP"

class RIBInteractiveDevice(
    gattInteractor: TypedGattInteractor,
    bluetoothDevice: BluetoothDevice,
    name: String?,
    rssi: Int?
) : InteractiveBLEDevice(gattInteractor, bluetoothDevice, name, rssi),
    Serializable, DeviceApi {

    /**
     * Captured once at construction, so later RSSI changes in the base class are not reflected
     * here.
     */
    val signalStrength: Int = this.rssi
    val controlName: String
    val controlSerial: Int
    val controlFidelity: String?

    init {
            // Fallbacks kept when parsing fails; values already assigned before a failure stay, so
            // a name of just "42" gives serial 42 with the default model and null fidelity.
            var serial: Int = -1
            var model: String = ""
            var fidelity: String? = null
            try {
                // A null name throws here and lands in the catch, leaving all three defaults.
                val parts = name!!.split("\\|".toRegex())
                // Trailing empty segments are trimmed: "42|GATE||" splits into four parts, the
                // last non-empty index is 1, and pp becomes ["42", "GATE"] with no fidelity.
                val pp = parts.subList(0, parts.indexOfLast { it.isNotEmpty() } + 1).toTypedArray()
                serial = pp[0].toInt()
                model = pp[1]
                if (pp.size > 2) {
                    fidelity = pp[2]
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            controlSerial = serial
            controlName = model
            controlFidelity = fidelity
    }

    /**
     * Used on sparse int values, this function will return <code>null</code> if the unit value contains a not available marker
     */
    private fun Int.nullIfSpecialValue(): Int? =
        if (this == 65535 || this == -1) null else {
            this
        }

    /**
     * Copies each entry into the Parameters field whose declared name equals the key; keys with no
     * such field are skipped without error, and a value whose type the field cannot hold makes
     * Field.set throw.
     */
    private fun Map<String, ByteArray>.toParametersInstance(): Parameters {
        val parameters = Parameters()
        val fieldsMap = Parameters::class.java.declaredFields.map { it.name to it }.toMap()
        forEach { (paramName, paramValue) ->
            val field = fieldsMap[paramName]
            field?.set(parameters, paramValue)
        }
        return parameters
    }

    override fun close(): Completable = direct(Direct.Commands.CLOSE)

    /**
     * Waits 500 ms, writes otaControl 3, then delays completion 6 seconds. The ambWith on
     * Single.just takes whichever source signals first, and just signals as soon as it is
     * subscribed, so completion does not depend on the write's reply or its failure unless the
     * write signals synchronously.
     */
    override fun completeBleFirmwareInstallation(): Completable {
        val otaCommand = BleFirmwareUpdate().apply {
            otaControl = 3
        }
        return Completable.timer(500, TimeUnit.MILLISECONDS)
            .andThen(writeType(otaCommand, BleFirmwareUpdate::class.java)
                .ambWith(Single.just(otaCommand))
                .doOnSubscribe { Timber.d("Finish firmware update") }
                .ignoreElement()
                .delay(6, TimeUnit.SECONDS))

    }

    /**
     * Writes flag 3 to command 4098 and holds completion back 6 seconds; the leading
     * Completable.complete only carries the subscription log.
     */
    override fun completeFirmwareUpdate(): Completable {
        val command = byteArrayOf(3.toByte())
        return Completable.complete()
            .doOnSubscribe { Timber.d("Final operations...") }
            .andThen(writeCommand(shortToBytes(4098), command))
            .ignoreElement()
            .delay(6, TimeUnit.SECONDS)
            .doOnComplete { Timber.d("Firmware installed") }
    }

    /**
     * The WifiConfig is built inside Single.create, so each subscription writes a freshly
     * assembled config.
     */
    override fun configureWifi(ssid: String, password: String?, cloudAddress: String): Completable =
        Single.create<WifiConfig> { WifiConfig().apply {
            this.ssid = ssid
            this.password = password
            this.cloudAddr = cloudAddress
        }.let(it::onSuccess) }
            .flatMap { writeType(it, WifiConfig::class.java) }
            .ignoreElement()

    fun direct(op: Direct.Commands): Completable = writeCommand(op.direct.appCmd).ignoreElement()

    override fun disconnect(): Completable =
        super.disconnect()

    override fun genericAction(): Completable {
        return direct(Direct.Commands.START)
    }

    /**
     * defer creates both reads per subscription; zipWith pairs the control-unit and BLE-unit
     * results and fails if either read fails.
     */
    override fun getData(): Single<Pair<DeviceInfo, ExtendedDeviceInfo>> =
        Single.defer {
            val controlUnit = readType(ControlUnit::class.java)
            val bleUnit = readType(BleUnit::class.java)
            controlUnit.zipWith(bleUnit) { cu, bu -> Pair(cu, bu) }
        }.map { (cu, bu) ->
                DeviceInfo(
                    typeId = cu.serialNumber,
                    firmwareVersion = cu.fwVersion,
                    hardwareVersion = cu.hwVersion,
                    model = cu.model
                ) to ExtendedDeviceInfo(
                    typeId = bu.serialNumber.toInt(),
                    firmwareVersion = bu.fwVersion,
                    hardwareVersion = bu.hwVersion,
                    model = bu.model,
                    modules = modulesFromBytes(bu.modules)
                )
        }

    /**
     * Sends REQUIRE_PARAMETERS, then streams read progress. Until progress reaches 1.0 each
     * emission carries an empty list. On the final update every non-null field named p plus three
     * digits becomes an entry keyed by its number (field p042 becomes key 42), and ControlCodec
     * parses each entry using controlName.
     */
    override fun getParameters(): Observable<Pair<Float, List<Parameter<*>>>> {
        val command = writeCommand(Direct.Commands.REQUIRE_PARAMETERS.direct.appCmd).ignoreElement()
        val readCommand = readTypeWithUpdates(Parameters())
        return command
            .andThen(readCommand)
            .map { update ->
                val modelProgress = update.progress
                if (modelProgress < 1.0) {
                    modelProgress to emptyMap<Int, ByteArray>()
                } else {
                    val map = mutableMapOf<Int, ByteArray>()
                    val obj = update.model
                    obj.javaClass.declaredFields.filter { it.name.matches("""^p\d\d\d$""".toRegex()) }.forEach { field ->
                        val value = field.get(obj) as ByteArray?
                        if (value != null) {
                            map[field.name.removePrefix("p").toInt()] = value
                        }
                    }
                    update.progress to map
                }
            }
            .map { (key, params) ->
                val status = params
                    .map { ControlCodec.parseStatus(controlName, it.key, it.value) }
                // The first element is the read progress, not a parameter key.
                key to status
            }
    }

    override fun getSsid(): Single<String> =
        readType(WifiSSID::class.java).map { it.ssid }

    /**
     * Each counter becomes null when it holds 65535 or -1; time is forced to 0xFFFF (65535) first,
     * so RangeSettings always receives null for it.
     */
    override fun getStatistics(): Single<RangeSettings> =
        readType(DeviceStatistics::class.java)
            .map { device ->
                // Time value should be ignored, so it is marked as not available
                device.time = 0xFFFF

                RangeSettings(
                    device.cycles.nullIfSpecialValue(),
                    device.time.nullIfSpecialValue(),
                    device.edge1.nullIfSpecialValue(),
                    device.edge2.nullIfSpecialValue(),
                    device.foto1.nullIfSpecialValue(),
                    device.foto2.nullIfSpecialValue(),
                    device.sens.nullIfSpecialValue(),
                    device.enc.nullIfSpecialValue(),
                    device.tMan.nullIfSpecialValue(),
                    device.cyclesPartial.nullIfSpecialValue()
                )
            }

    /**
     * Emits (progress, empty list) while the Status read is partial, then one list built from the
     * six status byte arrays plus the integer readings that pass their filters.
     */
    override fun getStatuses(): Observable<Pair<Float, List<ControlGroup>>> =
        readTypeWithUpdates(Status())
            .map {
                if (it.progress < 1.0) {
                    (it.progress to emptyList<ControlGroup>())
                } else {
                    // full statuses read
                    val statusBytesMap = mapOf<String, ByteArray>(
                        "status_01" to it.model.status01,
                        "status_02" to it.model.status02,
                        "status_03" to it.model.status03,
                        "status_04" to it.model.status04,
                        "status_05" to it.model.status05,
                        "status_06" to it.model.status06
                    )

                    val statusIntMap = mutableMapOf<String, Int>(
                        "cycle_count" to it.model.cycleCount
                    )

                    // Status value 7 drops stato_batterie; with voltage 24 and status 7,
                    // v_batteria is still kept, while voltage 31 with status 7 drops both keys.
                    it.model.batteryStatus.let { batteryStatus ->
                        if (batteryStatus != 7) {
                            statusIntMap["stato_batterie"] = batteryStatus
                        }
                    }

                    // Voltage is skipped only when it is 31 and the battery status is 7
                    it.model.batteryVoltage.let { batteryVoltage ->
                        if (batteryVoltage != 31 || it.model.batteryStatus != 7) {
                            statusIntMap["v_batteria"] = batteryVoltage
                        }
                    }

                    // -127 drops temp_motore; any other value is passed on.
                    it.model.engineTemp.let { engineTemp ->
                        if (engineTemp != -127) {
                            statusIntMap["temp_motore"] = engineTemp
                        }
                    }

                    // Progress is reported as exactly 1; byte-derived statuses come before
                    // integer-derived ones in the list.
                    1f to statusBytesMap.getStatusFromBytes() + statusIntMap.getStatusFromInt()
                }
            }

    /**
     * The payload is the intToBytes form of fileSize, with one extra byte 1 appended when
     * eraseData is set. It is written to command 4097 (0x1001).
     */
    override fun initFirmwareUpdate(fileSize: Int, eraseData: Boolean): Completable {
        var data  = intToBytes(fileSize)
        if (eraseData) {
            data = data.plus(1.toByte())
        }
        return Completable.complete()
            .doOnSubscribe { Timber.d("Firmware update started. Sending file size...") }
            .andThen(writeCommand(shortToBytes(4097), data))
            .ignoreElement()
            .doOnComplete { Timber.d("Firmware installation started") }
    }

    /**
     * Builds every chunk up front: each holds up to 244 bytes, and a short final chunk is padded
     * with 0xFF to a multiple of 4, so a 250-byte image sends 244 and then 8 bytes. Each chunk
     * write times out after 20 seconds, and its echoed data must equal what was sent or it throws.
     * An MTU of 247 (payload plus 3 bytes of ATT overhead) is requested with 1-second attempts and
     * up to 5 retries. Any MTU failure is swallowed by onErrorComplete, and then the chunks are
     * written strictly one after another. An empty image creates no chunks and emits nothing.
     */
    override fun installBleFirmware(firmware: ByteArray): Observable<Int> {
        val packetSize = 244
        return Single.fromCallable {
            var offset = 0
            val writesChunks = arrayListOf<Observable<BleFirmwareUpdateData>>()
            while (offset < firmware.size) {
                val endIndex = minOf(firmware.size - offset, packetSize).let { it + offset }
                val chunk = BleFirmwareUpdateData().apply {
                    data = firmware.copyOfRange(offset, endIndex)
                }
                val dataCopy = chunk.data
                // Short chunks are padded with 0xFF up to a multiple of 4 bytes
                val missingBytes = (4 - dataCopy.size % 4) % 4
                if (dataCopy.size < packetSize && missingBytes != 0) {
                    val paddingData = ByteArray(missingBytes)
                    paddingData.fill(0xFF.toByte(), 0, missingBytes)
                    chunk.data = chunk.data.plus(paddingData)
                }
                writesChunks += writeType(chunk, BleFirmwareUpdateData::class.java)
                        .timeout(20, TimeUnit.SECONDS)
                        .doOnSuccess {
                            Timber.d("Written %d bytes", chunk.data.size)
                            if (!it.data!!.contentEquals(chunk.data)) {
                                throw IllegalStateException()
                            }
                        }.toObservable()
                // Advances by the full packet size even after a short final chunk, which ends the
                // loop.
                offset += packetSize
            }
            writesChunks
        }.flatMapObservable { writeChunks ->
            var bytesWritten = 0
            requestMTU(packetSize + 3)
                .timeout(1, TimeUnit.SECONDS)
                .retry(5)
                .doOnSubscribe { Timber.d("Requesting MTU: %d", packetSize) }
                .doOnSuccess {
                    Timber.d("Obtained MTU of %d", it)
                    if (it != packetSize) {
                        throw IllegalStateException(
                            String.format(
                                "Could not obtain MTU of %d",
                                packetSize
                            )
                        )
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .andThen(
                    Observable.concat(writeChunks)
                        .doOnSubscribe { Timber.d("Uploading firmware. Size: %d byte", firmware.size) }
                        .map {
                            // Progress counts padded bytes, capped at the unpadded size. A 249-byte
                            // image sends 252 bytes, and the last value is 100.
                            bytesWritten += it.data.size
                            minOf(bytesWritten, firmware.size) * 100 / firmware.size
                        }
                )
        }
    }

    /**
     * Pads with zero bytes to a multiple of 128: 300 bytes gets 84 more to reach 384, while 256
     * gets none because (128 - 0) % 128 is 0. Progress comes from the packet updates of
     * writeModeDataWithPacketUpdates.
     */
    override fun installFirmware(firmware: ByteArray): Observable<Int> =
        writeModeDataWithPacketUpdates(
            firmware.plus(ByteArray((128 - firmware.size % 128) % 128)),
            ByteArray::class.java, true)
            .map { it.progress }
            .onErrorResumeNext(Function<Throwable, ObservableSource<out Int>> { error ->
                Timber.e(error, "Firmware update error. Canceling operation...")
                // On failure, writes error flag 4 to command 4098 and only then re-emits the
                // original error; if that write itself fails, its error is emitted instead.
                val command = byteArrayOf(4.toByte())
                writeCommand(shortToBytes(4098), command).ignoreElement().andThen(Observable.error(error))
            })


    /**
     * Only the model EDBAPP becomes a GenericDevice; every other name, including the empty
     * fallback, becomes a GateRepository. The address fills two constructor slots.
     */
    fun mapToDomainDevice(): Device =
        if (controlName == "EDBAPP") GenericDevice(
            address,
            controlName,
            controlSerial,
            signalStrength,
            address,
            controlFidelity,
            false,
            this)
            else GateRepository(
            address,
            controlName,
            controlSerial,
            signalStrength,
            address,
            controlFidelity,
            false,
            this)

    /**
     * The identifier is set and logged when this method is called, not when the result is
     * subscribed.
     */
    override fun mark(identifier: String): Completable {
        val mark = ControlUnitMark()
        mark.identifier = identifier
        Timber.d("Marking device with ${mark.identifier}")
        return writeType(mark, ControlUnitMark::class.java).ignoreElement()
    }

    /**
     * Starts with a zipped one-time read of modes 0A06 and 0A0B, then follows combineLatest of
     * their notifications. That stream emits only after both modes have notified at least once.
     * Only the first byte of the status-11 value is used, so an empty array there throws.
     */
    override fun observeAlarms(): Observable<List<AlarmType>> {
        val readAlarms = Single
            .zip(
                readModeValue("0A06", ByteArray::class.java),
                readModeValue("0A0B", ByteArray::class.java),
                BiFunction { status6: ByteArray, status11: ByteArray -> Pair(status6, status11) }
            )
            .toObservable()
        val changes = Observables
            .combineLatest(
                observeModeValue("0A06", ByteArray::class.java),
                observeModeValue("0A0B", ByteArray::class.java)
            )
        return readAlarms.concatWith(changes).map { (status6, status11) ->
            getAlarmsFromStatuses6And11(status6, status11.first())
        }
    }

    /**
     * CONNECTED still maps to CONNECTING; only READY counts as connected.
     */
    override fun observeConnectionStatus() =
        observeConnection().map { when(it) {
                ConnectionStatus.DISCONNECTED    -> ConnectionState.DISCONNECTED
                ConnectionStatus.DISCONNECTING   -> ConnectionState.DISCONNECTING
                ConnectionStatus.CONNECTING,
                ConnectionStatus.REQUESTING,
                ConnectionStatus.CONNECTED           -> ConnectionState.CONNECTING
                ConnectionStatus.READY           -> ConnectionState.CONNECTED
            } }

    /**
     * Functional state 99 maps to IDLE and 100 to MOVING; any other value throws and ends the
     * stream.
     */
    override fun observeGenericDeviceState(): Observable<ActivityState> =
        readType(FunctionalState::class.java).toObservable()
            .concatWith(observeType(FunctionalState::class.java))
            .map { when(it.statoFunzionale) {
                    99 -> ActivityState.IDLE
                    100 -> ActivityState.MOVING
                    else -> throw IllegalStateException()
                }
            }

    /**
     * Emits false only when bit 0x40 is set in both byte 0 and byte 1 of mode 0A01: [0x40, 0x41]
     * gives false and [0x40, 0x00] gives true. A value shorter than two bytes throws.
     */
    override fun observeLockStatus(): Observable<Boolean> =
        readModeValue("0A01", ByteArray::class.java).toObservable()
            .concatWith(observeModeValue("0A01", ByteArray::class.java))
            .map { !((it[0].unsignedValue() and 0x40) != 0 && (it[1].unsignedValue() and 0x40) != 0) }

    /**
     * Unlike the other observers, there is no initial read; nothing is emitted until mode 0F04
     * notifies.
     */
    override fun observeModules(): Observable<List<DeviceModule>> =
        observeModeValue("0F04", ByteArray::class.java)
            .doOnNext { Timber.d("got modules update") }
            .map { modulesFromBytes(it) }

    override fun observeNetState(): Observable<Pair<WifiConnectionState, AuthState>> =
        readType(NetStatus::class.java).toObservable()
            .concatWith(observeType(NetStatus::class.java))
            .map { it.mapToDomain() }

    /**
     * The functional state is used as an ordinal into GateState.values(), so a value at or above
     * the enum size throws. The same field is matched against 99 and 100 in
     * observeGenericDeviceState.
     */
    override fun observeState(): Observable<GateState> =
        readType(FunctionalState::class.java).toObservable()
            .concatWith(observeType(FunctionalState::class.java))
            .map { GateState.values()[it.statoFunzionale] }

    override fun open(): Completable =
        direct(Direct.Commands.OPEN)

    override fun openPedestrian(): Completable =
        direct(Direct.Commands.PEDESTRIANS)

    override fun party(): Completable =
        direct(Direct.Commands.FN_PARTY_ON)

    override fun readTimestamp(): Single<Date> =
        readType(BleUnitRTC::class.java)
            .doOnSubscribe { Timber.d("Reading timestamp from BLE unit") }
            .map { (it.timestamp).edbRtcToDate() }

    /**
     * RESET completes, then 2 seconds pass before REQUIRE_STATISTICS is sent.
     */
    override fun resetStatistics(): Completable =
        direct(Direct.Commands.RESET)
            .delay(2, TimeUnit.SECONDS)
            .andThen(direct(Direct.Commands.REQUIRE_STATISTICS))

    /**
     * Writes otaControl 0, waits 4 seconds, then runs sendRequest. sendRequest writes otaControl 0
     * again and requires containsCharacteristic("ota", "ota_data") to be true, else it fails with
     * NoSuchFieldException. On any error it rediscovers services, waits 1 second and rethrows, so
     * retry(5) repeats the write and the check for up to six attempts. Success is followed by
     * another 4-second delay.
     */
    override fun restartForBleUpdate(): Completable {
        val sendRequest = writeType(BleFirmwareUpdate().apply {
            otaControl = 0
        }, BleFirmwareUpdate::class.java)
            .flatMap {
                containsCharacteristic("ota", "ota_data")
            }
            .flatMapCompletable {
                if (it) {
                    Completable.complete()
                } else {
                    Timber.w("Device doesn't contain ota_data")
                    Completable.error(NoSuchFieldException())
                }
            }
            .onErrorResumeNext { err -> discoverServices().delay(1, TimeUnit.SECONDS).andThen(Completable.error(err)) }
            .retry(5)
            .doOnComplete { Timber.d("Start accepting data...") }
            .delay(4, TimeUnit.SECONDS)

        return writeType(BleFirmwareUpdate().apply { otaControl = 0 }, BleFirmwareUpdate::class.java)
            .doOnError { Timber.e(it) }
            .doOnSubscribe { Timber.d("Restart for firmware update") }
            .ignoreElement()
            .delay(4, TimeUnit.SECONDS)
            .andThen(sendRequest)
    }

    /**
     * Writes the address as a string to mode 0E14 and drops the reply.
     */
    override fun setCloudAddress(cloudAddress: String): Completable =
        writeModeValue("0E14", cloudAddress, String::class.java).ignoreElement()
            .doOnComplete { Timber.d("cloud address written") }

    override fun setCurrentTimestamp(timestamp: Date): Completable {
        // The RTC value is converted and logged at call time, so a Completable subscribed later
        // still sends the time given here.
        val rtc = BleUnitRTC().apply { this.timestamp = timestamp.toEdbRtc() }
        Timber.d("Sending timestamp to BLE unit")
        return writeType(rtc, BleUnitRTC::class.java).ignoreElement()
    }

    override fun stop(): Completable =
        direct(Direct.Commands.STOP)

    /**
     * CONNECT and DISCONNECT are plain command writes with no payload.
     */
    override fun turnOffWifi(): Completable =
        writeCommand(WifiCommand.Commands.DISCONNECT.command.cmd).ignoreElement()

    override fun turnOnWifi(): Completable =
        writeCommand(WifiCommand.Commands.CONNECT.command.cmd).ignoreElement()

    /**
     * Encoding runs in fromCallable, so an encoder exception surfaces as an error of the returned
     * Completable. The encoded name-to-bytes map is copied into Parameters by field name before
     * the write.
     */
    override fun writeParameters(parameters: Map<Int, *>): Completable =
        Single.fromCallable { ControlCodec.encodeParameters(parameters) }
            .map { it.toParametersInstance() }
            .flatMap { writeType(it, Parameters::class.java) }
            .toCompletable()

}
