/*
 * Runs Bluetooth LE discovery for a generic device type, either in clock-driven cycles or as a
 * one-off search, and turns every scan callback into a device object built by the factory. Each
 * sighting goes into a buffer that maps the device to when it was last seen, and is pushed to a
 * subject that single searches filter. At each sleep period the buffered devices are emitted as a
 * list, and entries older than the configured memory timeout are dropped. After an error both
 * subjects are replaced, and after a match the single-device subject is too. The scanning
 * disposable decides when scanning stops.
 */
package com.beltarex.ducklib.bt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

/**
 * Acts as both the API 21 scan callback and the legacy LeScanCallback, so the same instance is
 * passed to the start and stop calls on either path.
 */
@TargetApi(21)
public final class DeviceScanner<T extends InteractiveBLEDevice> extends ScanCallback
    implements BluetoothAdapter.LeScanCallback {

  private final BluetoothAdapter bluetoothAdapter;
  /**
   * Keyed by device equality, which InteractiveBLEDevice bases on the underlying BluetoothDevice.
   * A repeat sighting only refreshes the date, and because HashMap keeps the existing key, the
   * stored object keeps the name and RSSI from its first sighting.
   */
  private final Map<T, Date> devicesBuffer;
  private final GattInteractorFactory<T> gattInteractorFactory;
  private final DucklibBluetoothConfiguration config;
  private final ScanClock scanClock;
  /**
   * Replaced by a fresh subject after each error, so an observable taken from asObservable ends at
   * that error and callers must ask again to receive later lists.
   */
  private ReplaySubject<List<T>> devicesSubject;
  private PublishSubject<T> singleDeviceSubject;
  /**
   * Holds either the clock subscription from startScanning or the subscription of the latest
   * findDevice; both starting paths check it first.
   */
  private Disposable scanningDisposable;

  /**
   * @hide
   */
  DeviceScanner(BluetoothAdapter bluetoothAdapter, ScanClock scanClock,
      GattInteractorFactory<T> gattInteractorFactory, DucklibBluetoothConfiguration config) {
    this.devicesBuffer = new HashMap<>();
    this.devicesSubject = ReplaySubject.create();
    this.singleDeviceSubject = PublishSubject.create();
    this.bluetoothAdapter = bluetoothAdapter;
    this.gattInteractorFactory = gattInteractorFactory;
    this.scanClock = scanClock;
    this.config = config;
  }

  /**
   * Fails both subjects with the same exception and then swaps in fresh ones, so current
   * subscribers end with an error while later subscribers get working subjects.
   */
  private void dispatchScanInterrupted() {
    final InterruptedException e = new InterruptedException("Need to enable Bluetooth to proceed.");
    this.devicesSubject.onError(e);
    this.devicesSubject = ReplaySubject.create();
    this.singleDeviceSubject.onError(e);
    this.singleDeviceSubject = PublishSubject.create();

  }

  private void scanPeriod(final UUID... filteredUuids) {
    // A null LE scanner is treated as Bluetooth being off: subscribers get an error and no scan
    // starts.
    if (bluetoothAdapter.getBluetoothLeScanner() == null) {
      dispatchScanInterrupted();
      return;
    }
    Timber.d("Starting a scanning period...");
    // Classic discovery runs alongside the LE scan; findDevice cancels it when a match arrives.
    bluetoothAdapter.startDiscovery();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Each UUID becomes one service-UUID filter, and filtered scans use low-latency mode; for
      // example, two UUIDs give a list of two ScanFilters, and a result passes if it matches any
      // of them.
      if (filteredUuids.length > 0) {
        bluetoothAdapter.getBluetoothLeScanner().startScan(new ArrayList<ScanFilter>() {
          {
            for (final UUID uuid : filteredUuids) {
              add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString()))
                  .build());
            }
          }
        }, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            this);
      } else {
        bluetoothAdapter.getBluetoothLeScanner().startScan(this);
      }
    } else {
      // Before API 21 the legacy scan is used, with the UUIDs passed straight through as its
      // service filter.
      if (filteredUuids.length > 0)
        bluetoothAdapter.startLeScan(filteredUuids, this);
      else
        bluetoothAdapter.startLeScan(this);
    }
  }

  private void sleepPeriod() {
    if (bluetoothAdapter.getBluetoothLeScanner() == null) {
      dispatchScanInterrupted();
      return;
    }
    Timber.d("Starting a sleep period...");
    // Pending batched results are delivered to onBatchScanResults first, so they land in the
    // buffer before the list is emitted.
    bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(this);
    // The snapshot is taken before pruning, so a device past its timeout still appears in this
    // list and drops out of the next one.
    devicesSubject.onNext(new ArrayList<>(devicesBuffer.keySet()));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      bluetoothAdapter.getBluetoothLeScanner().stopScan(this);
    } else {
      bluetoothAdapter.stopLeScan(this);
    }

    // Remove devices which have not been seen lately
    final Iterator<T> deviceIterator = devicesBuffer.keySet().iterator();
    // Removal goes through the iterator, because removing from the map directly inside the loop
    // would throw ConcurrentModificationException. Example: with a 10000 ms timeout, a device last
    // seen 12000 ms ago is removed, while one seen 8000 ms ago stays.
    while (deviceIterator.hasNext()) {
      final T device = deviceIterator.next();
      if ((System.currentTimeMillis() - devicesBuffer.get(device).getTime()) > config
          .getDeviceMemoryTimeoutMilliseconds()) {
        deviceIterator.remove();
      }
    }
  }

  /**
   * Retrieves an observable that emits lists of the devices found.
   */
  public Observable<List<T>> asObservable() {
    // Each call wraps whichever subject is current, so an observable taken before an error does
    // not follow the replacement. replay plus autoConnect shares one upstream subscription among
    // that observable's subscribers.
    return this.devicesSubject.replay().autoConnect();
  }

  /**
   * Retrieves the first {@link T} object that matches a given predicate.
   *
   * @param deviceAcceptanceCheck a predicate containing the conditions that a device must satisfy
   * in order to be returned.
   * @param filteredUuids Filter the device service uuids.
   * @return a Single emitting the first matching device.
   */
  public Single<T> findDevice(final Predicate<T> deviceAcceptanceCheck, final UUID... filteredUuids) {
    // A running clock subscription or an earlier search is disposed first; disposing either one
    // runs its sleepPeriod hook, which stops the scan.
    if (this.scanningDisposable != null && !this.scanningDisposable.isDisposed()) {
      Timber.d("Disposing old subscription...");
      scanningDisposable.dispose();
    }

    // Only devices seen after subscription count, because a PublishSubject does not replay past
    // sightings.
    return this.singleDeviceSubject
        .filter(deviceAcceptanceCheck)
        .firstOrError()
        .doOnDispose(new Action() {
          @Override public void run() {
            Timber.d("findDevice Disposed, stop scanning...");
            // Disposal before a match stops the scan and emits the current buffer.
            sleepPeriod();
          }
        })
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(Disposable disposable) {
            Timber.d("New subscription requested, start scanning...");
            // Storing the disposable here lets stopScanning or another findDevice end this search.
            scanningDisposable = disposable;
            scanPeriod(filteredUuids);
          }
        })
        .doOnSuccess(new Consumer<T>() {
          @Override public void accept(T val) {
            Timber.d("Device found, stop scanning...");
            bluetoothAdapter.cancelDiscovery();
            // Completing and replacing the subject after the first match means any other search
            // still waiting on it ends with NoSuchElementException from firstOrError.
            singleDeviceSubject.onComplete();
            singleDeviceSubject = PublishSubject.create();
            sleepPeriod();
          }
        });
  }

  /**
   * Retrieve a device just from mac address.
   *
   * @param macAddress Mac address of a bluetooth device
   */
  public T getDeviceByAddress(final String macAddress) {
    Timber.d("Getting device with mac: %s", macAddress);
    // Builds the device without scanning and passes an RSSI of 0; getRemoteDevice rejects a
    // malformed address with IllegalArgumentException.
    final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
    return gattInteractorFactory.asInteractiveBLEDevice(device, device.getName(), 0);
  }

  @Override @Deprecated public void onBatchScanResults(List<ScanResult> results) {
    Timber.w("Devices found: %s", results);
    for (ScanResult scanResult : results) {
      final String deviceName;
      // The advertised name from the scan record is preferred, falling back to the name the system
      // has cached for the device.
      if (scanResult.getScanRecord() != null) {
        deviceName = scanResult.getScanRecord().getDeviceName();
      } else {
        deviceName = scanResult.getDevice().getName();
      }
      final T device = gattInteractorFactory
          .asInteractiveBLEDevice(scanResult.getDevice(), deviceName, scanResult.getRssi());
      // Each result refreshes the last-seen time that sleepPeriod compares against the memory
      // timeout.
      devicesBuffer.put(device, new Date());
      singleDeviceSubject.onNext(device);
    }
    super.onBatchScanResults(results);
  }

  @Override @Deprecated public void onLeScan(final BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
    Timber.d("Old Device found: %s", bluetoothDevice);
    // The legacy callback's int argument is the RSSI and is passed on as such.
    final T realm = gattInteractorFactory
        .asInteractiveBLEDevice(bluetoothDevice, bluetoothDevice.getName(), i);
    devicesBuffer.put(realm, new Date());
    singleDeviceSubject.onNext(realm);
  }

  @Override @Deprecated public void onScanFailed(int i) {
    Timber.e("Error scanning for devices: code %d", i);
    // A scan failure is reported to subscribers the same way as a disabled adapter, with the same
    // InterruptedException.
    this.dispatchScanInterrupted();
    super.onScanFailed(i);
  }

  @Override @Deprecated public void onScanResult(int callbackType, ScanResult result) {
    Timber.d("Device found: %s", result);
    final Map<ParcelUuid, byte[]> map;
    // Service data is only logged, with each value's bytes read as a string in the platform
    // charset; it does not affect the created device.
    if (result.getScanRecord() != null) {
      map = result.getScanRecord().getServiceData();
    } else {
      map = new HashMap<>();
    }
    for (ParcelUuid serv : map.keySet()) {
      Timber.d("Service: %s - Data: %s", serv, new String(map.get(serv)));
    }

    final String deviceName;
    if (result.getScanRecord() != null) {
      deviceName = result.getScanRecord().getDeviceName();
    } else {
      deviceName = result.getDevice().getName();
    }
    // From here the path matches onBatchScanResults: the same name choice, buffer update and push
    // to the single-device subject.
    final T realm = gattInteractorFactory
        .asInteractiveBLEDevice(result.getDevice(), deviceName, result.getRssi());
    devicesBuffer.put(realm, new Date());
    singleDeviceSubject.onNext(realm);
    super.onScanResult(callbackType, result);
  }

  /**
   * Notifies the scanner that an external client wants to start the scanning process for
   * devices.
   * <p>
   * The scanning runs following the scan clock until {@link #stopScanning()} is called.
   *
   * @param filteredUuids Filter the device service uuids.
   */
  public void startScanning(final UUID... filteredUuids) {
    Timber.d("Starting scanning for devices...");
    // A second call while the clock subscription or a findDevice search is active is ignored, so
    // its UUIDs are not applied.
    if (scanningDisposable != null && !scanningDisposable.isDisposed()) {
      Timber.w("Scanning already started.");
      return;
    }
    // The clock sets the rhythm: true starts a scan period and false a sleep period, while
    // disposal forces a final sleep period. Clock errors and completion are only logged.
    scanningDisposable = scanClock.asObservable()
        .doOnDispose(new Action() {
          @Override public void run() {
            Timber.d("Scan disposed, requesting a sleep period...");
            sleepPeriod();
          }
        })
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean scan) {
            Timber.d("Scan clock %b", scan);
            if (scan) {
              Timber.d("Request a scan period...");
              scanPeriod(filteredUuids);
            } else {
              Timber.d("Request a sleep period...");
              sleepPeriod();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            Timber.e(throwable, "ScanClock error.");
          }
        }, new Action() {
          @Override public void run() {
            Timber.e(new IllegalStateException("ScanClock completed."), "ScanClock completed.");
          }
        });
  }

  public void stopScanning() {
    Timber.d("Stopping scanning for devices...");
    // Disposing runs the sleepPeriod hook registered by whichever path set the disposable.
    if (scanningDisposable == null || scanningDisposable.isDisposed()) {
      Timber.w("Scanning already stopped or never started.");
    } else {
      Timber.d("Disposing clock subscription.");
      scanningDisposable.dispose();
    }
  }
}
