package com.beltarex.ducklib.bt;

import com.beltarex.ducklib.bt.scanner.BleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a BleScanner by pulling a GattInteractorFactory from its provider and handing it to the
 * module's provideBleScanner. The instance get() and the static method share the same path, so
 * code already holding a GattInteractorFactory can call the static method directly. A null from
 * the module is turned into a NullPointerException with a fixed message instead of being passed
 * on.
 */
public final class BluetoothModule_ProvideBleScannerFactory<T extends InteractiveBLEDevice> implements Factory<BleScanner<T>> {
    private final BluetoothModule<T> module;
    private final Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider;

    public BluetoothModule_ProvideBleScannerFactory(BluetoothModule<T> module,
                                                                                Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        this.module = module;
        this.gattInteractorFactoryProvider = gattInteractorFactoryProvider;
    }

    @Override
    public BleScanner<T> get() {
        // The provider is queried on every get(), so whether the scanner receives a fresh or a
        // shared GattInteractorFactory depends on how that provider is scoped.
        return provideBleScanner(module, gattInteractorFactoryProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideBleScannerFactory<T> create(BluetoothModule<T> module,
                                                                                                                                Provider<GattInteractorFactory<T>> gattInteractorFactoryProvider) {
        return new BluetoothModule_ProvideBleScannerFactory<>(module, gattInteractorFactoryProvider);
    }

    public static <T extends InteractiveBLEDevice> BleScanner<T> provideBleScanner(BluetoothModule<T> module,
                                                                                                        GattInteractorFactory<T> gattInteractorFactory) {
        return Preconditions.checkNotNull(module.provideBleScanner(gattInteractorFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
