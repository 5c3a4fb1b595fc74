package com.beltarex.ducklib.bt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a DeviceScanner by pulling a GattInteractorFactory from its provider and passing it to
 * the module's provideDeviceScanner. The instance get() and the static method share one path, so a
 * caller with a ready GattInteractorFactory can skip the provider. A null from the module is
 * rejected with a NullPointerException carrying a fixed message.
 */
public final class BluetoothModule_ProvideDeviceScannerFactory<T extends InteractiveBLEDevice> implements Factory<DeviceScanner<T>> {
    private final BluetoothModule<T> module;
    private final Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider;

    public BluetoothModule_ProvideDeviceScannerFactory(BluetoothModule<T> module,
                                                                                Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        this.module = module;
        this.gattInteractorFactoryProvider = gattInteractorFactoryProvider;
    }

    @Override
    public DeviceScanner<T> get() {
        // The provider is read on each get(), and the module builds a new scanner each time,
        // though every scanner shares the module's adapter and clock.
        return provideDeviceScanner(module, gattInteractorFactoryProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideDeviceScannerFactory<T> create(BluetoothModule<T> module,
                                                                                                                                Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        return new BluetoothModule_ProvideDeviceScannerFactory<>(module, gattInteractorFactoryProvider);
    }

    public static <T extends InteractiveBLEDevice> DeviceScanner<T> provideDeviceScanner(BluetoothModule<T> module,
                                                                                                        GattInteractorFactory<T> gattInteractorFactory) {
        return Preconditions.checkNotNull(module.provideDeviceScanner(gattInteractorFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
