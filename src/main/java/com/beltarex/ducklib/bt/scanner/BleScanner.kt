/*
 * Turns Android BLE scan callbacks into an RxJava stream of event/device pairs that all
 * subscribers share. Each scan result is labelled FOUND or CHANGED depending on whether the cache
 * already knows its address, then pushed into a publish processor. A timer running while scanning
 * asks the cache every second for stale entries and emits them as NO_LONGER_AVAILABLE. The
 * platform scan is started on subscription only when the processor has no subscribers, and stopped
 * when none remain. The lookup helpers take the first matching event that is not a removal.
 */
package com.beltarex.ducklib.bt.scanner

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.ParcelUuid

import com.beltarex.ducklib.bt.DucklibBluetoothConfiguration
import com.beltarex.ducklib.bt.GattInteractorFactory
import com.beltarex.ducklib.bt.InteractiveBLEDevice

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScanner<T: InteractiveBLEDevice>(
        private val adapter: BluetoothAdapter,
        private val gattInteractorFactory: GattInteractorFactory<T>,
        private val config: DucklibBluetoothConfiguration)
    : ScanCallback() {

    /**
     * Hot source behind every scan stream. It is a var because onScanFailed swaps it, and every
     * onNext or swap holds the lock on this scanner.
     */
    private var deviceProcessor = PublishProcessor.create<Pair<BleDeviceEventType, T>>()
    /**
     * Remembers each seen address with its timestamp, so results can be labelled and devices aged
     * out after the configured memory timeout.
     */
    private val bleScannerCache = BleScannerCache<T>(config.deviceMemoryTimeoutMilliseconds)

    private var cacheDisposable: Disposable? = null
    /**
     * Ticks arrive once per second and are buffered if the flatMap lags behind. Each tick emits
     * every device the cache reports as too old. An error is only logged and ends the timer.
     */
    private fun startCachePeriodicCheck() {
        cacheDisposable =
                Flowable.interval(1, TimeUnit.SECONDS)
                        .onBackpressureBuffer()
                        .observeOn(Schedulers.io())
                        .flatMap { bleScannerCache.cleanOlderOnes() }
                        .subscribe({
                            // Takes the same lock as onScanFailed, so this emission cannot
                            // interleave with the processor being replaced.
                            synchronized(this@BleScanner) {
                                deviceProcessor.onNext(BleDeviceEventType.NO_LONGER_AVAILABLE to it)
                            }
                        }, {
                            Timber.e(it)
                        })
    }

    /**
     * Starts the cache timer first, so aging runs for as long as the scan does.
     */
    private fun startScan(scanner: BluetoothLeScanner, nameFilters: List<String>?, addressFilters: List<String>?, uuidFilters: List<UUID>?) {
        startCachePeriodicCheck()
        // Null and empty lists count alike. With no values at all, the platform's unfiltered
        // default scan is used.
        if(nameFilters.isNullOrEmpty() && addressFilters.isNullOrEmpty() && uuidFilters.isNullOrEmpty()) {
            scanner.startScan(this@BleScanner)
        } else {
            // Each value becomes its own ScanFilter. For example, names ["A","B"] plus one UUID
            // give three filters.
            val filters: MutableList<ScanFilter> = mutableListOf()
            nameFilters?.map { filters.add(ScanFilter.Builder().setDeviceName(it).build()) }
            addressFilters?.map { filters.add(ScanFilter.Builder().setDeviceAddress(it).build()) }
            // The ParcelUuid is built from the UUID's string form.
            uuidFilters?.map { filters.add(ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(it.toString())).build()) }
            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
            scanner.startScan(filters, settings, this@BleScanner)
        }
    }

    /**
     * Disposing the timer here stops NO_LONGER_AVAILABLE events once scanning ends.
     */
    private fun stopScan(scanner: BluetoothLeScanner) {
        scanner.stopScan(this@BleScanner)
        cacheDisposable?.dispose()
    }

    /**
     * Scans with the given service UUIDs and succeeds with the first FOUND or CHANGED device the
     * predicate accepts. firstOrError then cancels the subscription, which can stop the scan in
     * doFinally. Scan failures surface as an error.
     */
    fun getBleDevice(filter: (T) -> Boolean, vararg uuidFilters: UUID): Single<T> =
            scanForBleDevices(uuidFilters = uuidFilters.toList())
                    .filter { it.first != BleDeviceEventType.NO_LONGER_AVAILABLE }
                    .map { it.second }
                    .filter { filter(it) }
                    .firstOrError()

    /**
     * Skips scanning entirely: it wraps the adapter's remote device for this MAC with an RSSI of
     * 0. A malformed address makes getRemoteDevice throw, which the Single reports as an error.
     */
    fun getBleDeviceByAddress(address: String): Single<T> =
            Single.fromCallable {
                Timber.i("Getting device with mac: %s", address)
                val device = adapter.getRemoteDevice(address)
                gattInteractorFactory.asInteractiveBLEDevice(device, device.name, 0)
            }

    /**
     * Same as getBleDevice but matched by a device-name scan filter, with no extra predicate.
     */
    fun getBleDeviceByName(name: String): Single<T> =
            scanForBleDevices(nameFilters = listOf(name))
                    .filter { it.first != BleDeviceEventType.NO_LONGER_AVAILABLE }
                    .map { it.second }
                    .firstOrError()

    /**
     * Errors out every current subscriber. The fresh processor lets later scanForBleDevices calls
     * emit again.
     */
    override fun onScanFailed(errorCode: Int) {
        Timber.w("Error scanning for devices: code %d", errorCode)
        synchronized(this) {
            deviceProcessor.onError(Exception("BLE scanner failed with error code $errorCode"))
            deviceProcessor = PublishProcessor.create()
        }
    }

    /**
     * The name prefers the one advertised in the scan record and falls back to the device's own
     * name.
     */
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val address = result.device.address
        val scanRecord = result.scanRecord
        val deviceName = scanRecord?.deviceName ?: result.device.name
        val rssi = result.rssi
        val bleDevice = gattInteractorFactory.asInteractiveBLEDevice(result.device, deviceName, rssi)
        // This reads the cache before this result's put, which is posted to the main looper and
        // applied later.
        val bleDeviceEventType: BleDeviceEventType =
                if (bleScannerCache.containsAddress(address)) {
                    BleDeviceEventType.CHANGED
                } else {
                    BleDeviceEventType.FOUND
                }
        synchronized(this) {
            deviceProcessor.onNext(bleDeviceEventType to bleDevice)
        }
        // The timestamp is nanoseconds since boot, which the cache compares against
        // SystemClock.elapsedRealtime.
        bleScannerCache.put(bleDevice, result.timestampNanos)
    }

    /**
     * Vararg convenience that scans only by service UUID.
     */
    fun scanForBleDevices(vararg uuidFilters: UUID) =
            scanForBleDevices(uuidFilters = uuidFilters.toList())

    /**
     * Events are gathered per scan period and cut to the first per address. For example, with a
     * 1000 ms period, device A reported FOUND then CHANGED twice in one window yields a single
     * FOUND. A NO_LONGER_AVAILABLE following a CHANGED in the same window is dropped.
     */
    fun scanForBleDevices(nameFilters: List<String>? = null,
                          addressFilters: List<String>? = null,
                          uuidFilters: List<UUID>? = null): Flowable<Pair<BleDeviceEventType, T>> =
        adapter.bluetoothLeScanner
                ?.let { scanner ->
                    deviceProcessor
                            // collect events per scan period and keep only the first one per device address
                            .buffer(config.scanPeriodMilliseconds, TimeUnit.MILLISECONDS)
                            .map { it.distinctBy { it.second.address } }
                            .concatMapIterable { it }
                            .observeOn(Schedulers.io())
                            .doOnSubscribe {
                                // Only a subscription arriving while the processor has no
                                // subscribers starts the platform scan. Later subscribers share
                                // that scan with the first caller's filters, and their own filters
                                // are ignored.
                                if (!deviceProcessor.hasSubscribers()) {
                                    startScan(scanner, nameFilters, addressFilters, uuidFilters)
                                    Timber.i("Bluetooth scanner started")
                                }
                            }
                            .observeOn(Schedulers.io())
                            .doFinally {
                                // Runs on cancel, completion or error, but stops the scan only
                                // when no subscriber is left on the processor.
                                if (!deviceProcessor.hasSubscribers()) {
                                    stopScan(scanner)
                                    Timber.i("Bluetooth scanner stopped")
                                }
                            }
                            .doOnNext { (eventType, device) ->
                                when (eventType) {
                                    BleDeviceEventType.FOUND -> Timber.i("Device found: ${device.address} | ${device.rssi} | ${device.name}")
                                    BleDeviceEventType.CHANGED -> Timber.i("Device changed: ${device.address} | ${device.rssi} | ${device.name}")
                                    BleDeviceEventType.NO_LONGER_AVAILABLE -> Timber.i("Device no longer available: ${device.address} | ${device.name} ")
                                }
                            }
                } ?: Flowable.error(Exception())
}
