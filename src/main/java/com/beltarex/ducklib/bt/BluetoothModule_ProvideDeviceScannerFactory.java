package com.beltarex.ducklib.bt;

import e.c.e_2;
import e.c.h_2;

import h.a.a;

public final class BluetoothModule_ProvideDeviceScannerFactory<T extends InteractiveBLEDevice> implements e_2<DeviceScanner<T>> {
    private final BluetoothModule<T> module;
    private final a<GattInteractorFactory<T>> gattInteractorFactoryProvider;

    public BluetoothModule_ProvideDeviceScannerFactory(BluetoothModule<T> module,
                                                                                a<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        this.module = module;
        // The provider is stored but not called, so the factory is resolved only when get() runs.
        this.gattInteractorFactoryProvider = gattInteractorFactoryProvider;
    }

    @Override
    public DeviceScanner<T> get() {
        // Each get() builds a new DeviceScanner with a fresh factory, but all of them share the
        // module's one ScanClock.
        return provideDeviceScanner(module, gattInteractorFactoryProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideDeviceScannerFactory<T> create(BluetoothModule<T> module,
                                                                                                                                a<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        return new BluetoothModule_ProvideDeviceScannerFactory<>(module, gattInteractorFactoryProvider);
    }

    public static <T extends InteractiveBLEDevice> DeviceScanner<T> provideDeviceScanner(BluetoothModule<T> module,
                                                                                                        GattInteractorFactory<T> gattInteractorFactory) {
        return h_2.a(module.provideDeviceScanner(gattInteractorFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
