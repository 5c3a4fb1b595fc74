package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothDevice;

import com.beltarex.ducklib.bt.connection.ConnectionHandler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Wraps a BluetoothDevice together with its typed interactor; the protected helpers delegate to
 * the interactor for subclasses. Subclasses must keep this four-argument constructor, because
 * GattInteractorFactory looks it up by reflection.
 */
public class InteractiveBLEDevice {

  protected final BluetoothDevice bluetoothDevice;
  protected final TypedGattInteractor gattInteractor;
  /**
   * Holds the advertised name when the scan provided one. getName reads the device's cached name
   * instead, so the two can differ.
   */
  protected final String deviceName;
  public final int rssi;

  public InteractiveBLEDevice(TypedGattInteractor gattInteractor, BluetoothDevice bluetoothDevice,
      String deviceName, Integer rssi) {
    this.bluetoothDevice = bluetoothDevice;
    this.gattInteractor = gattInteractor;
    this.deviceName = deviceName;
    // Unboxed here, so a null rssi throws NullPointerException. The value is a snapshot from
    // creation and is never updated.
    this.rssi = rssi;
  }

  /**
   * Checks whether a specified characteristic is contained in GattConfig.
   *
   * @hide
   */
  protected final Single<Boolean> containsCharacteristic(String serviceConfigId,
      String charConfigId) {
    return gattInteractor.containsCharacteristic(serviceConfigId, charConfigId);
  }

  /**
   * Orders a disconnection.
   */
  public Completable disconnect() {
    return gattInteractor.disconnect();
  }

  /**
   * Discovers the services hosted by the remote device.
   */
  protected final Completable discoverServices() {
    return gattInteractor.discoverServices();
  }

  /**
   * Only the wrapped BluetoothDevice and the exact class count: the same device with a different
   * RSSI or name is equal. BluetoothDevice compares by address.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass rather than instanceof, so a subclass instance never equals a base-class instance.
    if (o == null || getClass() != o.getClass()) return false;

    InteractiveBLEDevice that = (InteractiveBLEDevice) o;

    return bluetoothDevice.equals(that.bluetoothDevice);
  }

  /**
   * Get the hardware address of this BluetoothDevice.
   */
  public final String getAddress() {
    return bluetoothDevice.getAddress();
  }

  /**
   * Get the Bluetooth device friendly name.
   */
  public final String getName() {
    return bluetoothDevice.getName();
  }

  @Override
  public int hashCode() {
    // Matches equals so that hash-based collections, such as the scanner buffer, keep one entry
    // per device.
    return bluetoothDevice.hashCode();
  }

  /**
   * Observe connection status of this Bluetooth device.
   */
  public final Observable<ConnectionHandler.ConnectionStatus> observeConnection() {
    return gattInteractor.observeConnection();
  }

  /**
   * Observe updates from the Bluetooth device for a MODE protocol message identified by its key,
   * decoded to the specified type.
   *
   * @see #readModeValue(String, Class, boolean...)
   */
  protected final <T> Observable<T> observeModeValue(String modeKey,
      final Class<T> clazz, final boolean... packetsOpt) {
    return gattInteractor.observeModeValue(modeKey, clazz, packetsOpt);
  }

  /**
   * Observe updates from the characteristic of the Bluetooth device.
   *
   * @param clazz Class type to map the read value decoded from byte array.
   */
  protected final <T> Observable<T> observeType(final Class<T> clazz) {
    return gattInteractor.observeType(clazz);
  }

  /**
   * Reads a MODE protocol message identified by its key, decoded to the specified type.
   */
  protected final <T> Single<T> readModeValue(String modeKey,
      final Class<T> clazz, final boolean... packetsOpt) {
    return gattInteractor.readModeValue(modeKey, clazz, packetsOpt);
  }

  /**
   * Reads the characteristic value and binds the result to the given class type.
   *
   * @param clazz Class type to map the read value decoded from byte array.
   */
  protected final <T> Single<T> readType(final Class<T> clazz) {
    return gattInteractor.readType(clazz);
  }

  /**
   * Reads the characteristic value, emitting the updates of the operation.
   */
  protected final <T> Observable<TypedGattInteractor.OperationUpdate<T>> readTypeWithUpdates(
      final T data) {
    return gattInteractor.readTypeWithUpdates(data);
  }

  /**
   * Requests the given maximum transmission unit (MTU).
   */
  public final Single<Integer> requestMTU(int mtu) {
    return gattInteractor.requestMTU(mtu);
  }

  protected final Single<byte[]> writeBytes(final byte[] bytes) {
    return gattInteractor.writeBytes(bytes);
  }

  protected final Single<byte[]> writeCommand(final byte[] command) {
    return gattInteractor.writeCommand(command);
  }

  protected final Single<byte[]> writeCommand(final byte[] command, byte[] args) {
    return gattInteractor.writeCommand(command, args);
  }

  /**
   * Converts the specified object and sends it to the Bluetooth device.
   */
  protected final <T> Single<T> writeModeData(final T modeData,
      final Class<T> clazz, final boolean... packetsOpt) {
    return gattInteractor.writeModeData(modeData, clazz, packetsOpt);
  }

  /**
   * Converts the specified object and sends it to the Bluetooth device, emitting the updates of
   * the written packets.
   */
  protected final <T> Observable<MODEProtocol.MessageWriteUpdate<T>> writeModeDataWithPacketUpdates(
      T modeData, final Class<T> clazz, final boolean... packetsOpt) {
    return gattInteractor.writeModeDataWithPacketUpdates(modeData, clazz, packetsOpt);
  }

  /**
   * Sends a MODE message to the Bluetooth device identified by its string key value.
   */
  protected final <T> Single<T> writeModeValue(String modeKey,
      final T modeData, final Class<T> clazz, final boolean... packetsOpt) {
    return gattInteractor.writeModeValue(modeKey, modeData, clazz, packetsOpt);
  }

  /**
   * Converts the specified object and sends it to the Bluetooth device.
   */
  protected final <T> Single<T> writeType(final T data, final Class<T> clazz) {
    return gattInteractor.writeType(data, clazz);
  }

  /**
   * Converts the specified object and sends it to the Bluetooth device, emitting the updates of
   * the operation.
   */
  protected final <T> Observable<TypedGattInteractor.OperationUpdate<T>> writeTypeWithUpdates(
      final T data, final Class<T> clazz) {
    return gattInteractor.writeTypeWithUpdates(data, clazz);
  }
}
