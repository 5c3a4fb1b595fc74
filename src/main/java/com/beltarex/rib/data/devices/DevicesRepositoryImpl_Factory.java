/*
 * Creates DevicesRepositoryImpl for the injection container from providers of the RIB BLE scanner,
 * a DeviceManager and the HttpApi. get takes one value from each provider per call and hands them
 * to newInstance, so every call builds a new repository. create only stores the providers.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.scanner.BleScanner;
import com.beltarex.rib.data.bluetooth.RIBInteractiveDevice;
import com.beltarex.rib.data.http.HttpApi;

import app.device.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesRepositoryImpl_Factory implements Factory<DevicesRepositoryImpl> {
  private final Provider<BleScanner<RIBInteractiveDevice>> scannerProvider;

  private final Provider<DeviceManager> mqttApiProvider;

  private final Provider<HttpApi> httpApiProvider;

  public DevicesRepositoryImpl_Factory(Provider<BleScanner<RIBInteractiveDevice>> scannerProvider,
      Provider<DeviceManager> mqttApiProvider, Provider<HttpApi> httpApiProvider) {
    this.scannerProvider = scannerProvider;
    this.mqttApiProvider = mqttApiProvider;
    this.httpApiProvider = httpApiProvider;
  }

  @Override
  public DevicesRepositoryImpl get() {
    // The argument order must match the DevicesRepositoryImpl constructor: scanner, DeviceManager,
    // HttpApi. The DeviceManager comes from the provider held in mqttApiProvider.
    return newInstance(scannerProvider.get(), mqttApiProvider.get(), httpApiProvider.get());
  }

  public static DevicesRepositoryImpl_Factory create(
      Provider<BleScanner<RIBInteractiveDevice>> scannerProvider,
      Provider<DeviceManager> mqttApiProvider, Provider<HttpApi> httpApiProvider) {
    return new DevicesRepositoryImpl_Factory(scannerProvider, mqttApiProvider, httpApiProvider);
  }

  public static DevicesRepositoryImpl newInstance(BleScanner<RIBInteractiveDevice> scanner,
      DeviceManager mqttApi, HttpApi httpApi) {
    return new DevicesRepositoryImpl(scanner, mqttApi, httpApi);
  }
}
