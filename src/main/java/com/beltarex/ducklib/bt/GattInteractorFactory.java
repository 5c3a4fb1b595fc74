/*
 * Builds device objects of a caller-chosen class by reflection, giving each one a typed interactor
 * whose underlying interactor is picked by the configured protocol.
 */
package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.beltarex.ducklib.bt.protocols.Protocol;

import java.lang.reflect.InvocationTargetException;

import timber.log.Timber;

public class GattInteractorFactory<T extends InteractiveBLEDevice> {

  private final GattConfig gattConfig;
  private final Class<T> interactiveDeviceType;
  private final Context context;
  private final DucklibBluetoothConfiguration config;

  GattInteractorFactory(GattConfig gattConfig, Class<T> interactiveDeviceType,
      Context context, DucklibBluetoothConfiguration config) {
    this.gattConfig = gattConfig;
    this.interactiveDeviceType = interactiveDeviceType;
    this.context = context;
    this.config = config;
  }

  /**
   * FLAT yields a plain GattInteractor and MODE yields a MODEProtocol; any other protocol value
   * throws IllegalStateException, which asInteractiveBLEDevice does not catch.
   */
  private GattInteractor basicInteractorForDevice(BluetoothDevice device) {
    if (config.getProtocol() == Protocol.FLAT) {
      return new GattInteractor(gattConfig, context, config, device);
    } else if (config.getProtocol() == Protocol.MODE) {
      return new MODEProtocol(gattConfig, context, config, device);
    } else {
      throw new IllegalStateException();
    }
  }

  private TypedGattInteractor typedInteractorForDevice(BluetoothDevice device) {
    return new TypedGattInteractor(basicInteractorForDevice(device));
  }

  /**
   * Create a T instance from the given device
   */
  public T asInteractiveBLEDevice(BluetoothDevice device, String name, Integer rssi) {
    T result = null;
    try {
      // The class needs a public constructor taking exactly TypedGattInteractor, BluetoothDevice,
      // String and Integer, since getConstructor matches only public constructors with these
      // parameter types.
      result = interactiveDeviceType
          .getConstructor(
              TypedGattInteractor.class, BluetoothDevice.class, String.class, Integer.class)
          .newInstance(
              typedInteractorForDevice(device), device, name, rssi);
    } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
      // On a reflection failure the error is logged and null is returned, so callers receive null
      // instead of an exception.
      Timber.e(e, "Error instantiating Interactive Device: %s",
          interactiveDeviceType.getSimpleName());
    }
    return result;
  }
}
