/*
 * Builds BleScanner instances for the dependency-injection container from three providers: an
 * Android BluetoothAdapter, a GATT interactor factory and the library configuration. get pulls a
 * value from each provider and passes them to newInstance, which calls the BleScanner constructor,
 * so every get call creates a new scanner. create only wraps the three providers in a new factory.
 */
package com.beltarex.ducklib.bt.scanner;

import android.bluetooth.BluetoothAdapter;

import com.beltarex.ducklib.bt.DucklibBluetoothConfiguration;
import com.beltarex.ducklib.bt.GattInteractorFactory;
import com.beltarex.ducklib.bt.InteractiveBLEDevice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleScanner_Factory<T extends InteractiveBLEDevice> implements Factory<BleScanner<T>> {
  private final Provider<BluetoothAdapter> adapterProvider;

  private final Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider;

  private final Provider<DucklibBluetoothConfiguration> configProvider;

  public BleScanner_Factory(Provider<BluetoothAdapter> adapterProvider,
      Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider,
      Provider<DucklibBluetoothConfiguration> configProvider) {
    this.adapterProvider = adapterProvider;
    this.gattInteractorFactoryProvider = gattInteractorFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public BleScanner<T> get() {
    // Providers are queried on every call, in the order of the scanner constructor's parameters.
    // Whether the same adapter, factory or configuration comes back each time depends on the
    // providers themselves.
    return newInstance(adapterProvider.get(), gattInteractorFactoryProvider.get(), configProvider.get());
  }

  public static <T extends InteractiveBLEDevice> BleScanner_Factory<T> create(
      Provider<BluetoothAdapter> adapterProvider,
      Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider,
      Provider<DucklibBluetoothConfiguration> configProvider) {
    return new BleScanner_Factory<T>(adapterProvider, gattInteractorFactoryProvider, configProvider);
  }

  public static <T extends InteractiveBLEDevice> BleScanner<T> newInstance(
      BluetoothAdapter adapter, GattInteractorFactory<T> gattInteractorFactory,
      DucklibBluetoothConfiguration config) {
    return new BleScanner<T>(adapter, gattInteractorFactory, config);
  }
}
