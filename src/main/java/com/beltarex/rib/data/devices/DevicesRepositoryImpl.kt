/*
 * Finds devices over a BLE scanner or the MQTT DeviceManager and turns each hit into a domain
 * Device through RIBInteractiveDevice.mapToDomainDevice. It also loads the parameter dictionary
 * over HTTP. Every scan filters on SIGNATURE_SERVICE_UUID. Device lookups chain fallbacks: a timed
 * BLE search, then MQTT or another BLE search, and a failed MQTT attempt falls back to BLE once
 * more.
 */
package com.beltarex.rib.data.devices

import app.device.DeviceManager
import app.data.model.toParameterModel
import device.gateway.DeviceGateway
import app.control.model.AvailabilityState
import app.control.model.ControlLookup
import app.control.model.Device
import app.control.model.DeviceModule
import com.beltarex.ducklib.bt.scanner.BleDeviceEventType
import com.beltarex.ducklib.bt.scanner.BleScanner
import com.beltarex.rib.data.bluetooth.RIBInteractiveDevice
import com.beltarex.rib.data.http.HttpApi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class DevicesRepositoryImpl(private val scanner: BleScanner<RIBInteractiveDevice>,
                            private val mqttApi: DeviceManager,
                            private val httpApi: HttpApi
) : DeviceGateway {

    private val SIGNATURE_SERVICE_UUID: UUID by lazy { UUID.fromString("00001800-0000-1000-8000-00805f9b34fb") }

    /**
     * A candidate matches only when fidelity, model and serial all equal the parsed name fields.
     * serial.toInt() runs for each scan result, so a non-numeric serial throws from the predicate.
     */
    private fun fetchBLEDevice(fidelity: String, name: String, serial: String): Single<Device> {
        return scanner.getBleDevice(
            { result ->
                result.controlFidelity == fidelity &&
                        result.controlName == name &&
                        result.controlSerial == serial.toInt()
            },
            SIGNATURE_SERVICE_UUID
        )
            .doOnSubscribe {
                Timber.d("Searching BLE device: %s.%s.%s.", fidelity, name, serial)
            }
            .map { it.mapToDomainDevice() }
    }

    /**
     * Creates the device, connects it and then converts it. Any failure along the way switches to
     * an untimed BLE search.
     */
    private fun fetchMqttDevice(fidelity: String, name: String, serial: String): Single<Device> {
        return mqttApi.createDevice(fidelity, name, serial)
            .doOnSubscribe {
                Timber.d("Searching MQTT device: %s.%s.%s.", fidelity, name, serial)
            }
            .flatMap { device ->
                device.connect().toSingleDefault(device)
            }
            .map { it.createDevice() }
            .onErrorResumeNext { _: Throwable -> fetchBLEDevice(fidelity, name, serial) }
    }

    /**
     * Looks the device up over BLE within [timeout] seconds; the second source is MQTT
     * when [useMqtt] is set, BLE otherwise.
     */
    override fun getDeviceById(
        fidelity: String,
        name: String,
        serial: String,
        modules: List<DeviceModule>,
        useMqtt: Boolean,
        timeout : Long ): Single<Device> {
        // Any error, including the timeout, triggers the fallback, which has no timeout of its
        // own. The fallback Single is built at call time but subscribed only on error. With
        // timeout 10 and useMqtt false, a second, open-ended BLE search starts after 10 seconds.
        return fetchBLEDevice(fidelity, name, serial)
            .timeout(timeout, TimeUnit.SECONDS)
            .onErrorResumeNext(
                if (useMqtt) fetchMqttDevice(fidelity, name, serial)
                else fetchBLEDevice(fidelity, name, serial)
            )
    }

    /**
     * Requests values in the default locale's language and re-keys each entry by its identifier;
     * when two entries share one, mapKeys keeps the last. A null parameters field throws inside
     * map and arrives as an error.
     */
    override fun getParametersDictionary(): Single<Map<Int, ControlLookup>> {
        val locale = Locale.getDefault()
        return httpApi.getParametersValues(locale.language)
            .observeOn(Schedulers.computation())
            .map { dataResponse ->
                dataResponse
                    .parameters!!
                    .mapKeys { it.value.identifier }
                    .mapValues { entry ->
                        entry.value.toParameterModel()
                    }
            }.observeOn(Schedulers.trampoline())
    }

    fun getDeviceByAddress(address: String): Single<Device> {
        return scanner.getBleDeviceByAddress(address)
            .map { it.mapToDomainDevice() }
    }

    /**
     * FOUND and CHANGED both map to FOUND, so callers cannot tell a new device from an update.
     */
    override fun scanForDevices(): Observable<Pair<AvailabilityState, Device>> {
        return scanner.scanForBleDevices(SIGNATURE_SERVICE_UUID)
            .share()
            .toObservable()
            .map {
                val state: AvailabilityState = when (it.first) {
                    BleDeviceEventType.FOUND, BleDeviceEventType.CHANGED -> AvailabilityState.FOUND
                    BleDeviceEventType.NO_LONGER_AVAILABLE -> AvailabilityState.NO_LONGER_AVAILABLE
                }
                state to it.second.mapToDomainDevice()
            }
    }
}
