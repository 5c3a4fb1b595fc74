package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the module's BluetoothManager. The instance get() and the static method share one path,
 * and a null manager becomes a NullPointerException with a fixed message.
 */
public final class BluetoothModule_ProvideBluetoothManagerFactory<T extends InteractiveBLEDevice> implements Factory<BluetoothManager> {
    private final BluetoothModule<T> module;

    public BluetoothModule_ProvideBluetoothManagerFactory(BluetoothModule<T> module) {
        this.module = module;
    }

    @Override
    public BluetoothManager get() {
        // The manager is the one the module fetched at construction, so repeated calls return the
        // same instance.
        return provideBluetoothManager(module);
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideBluetoothManagerFactory<T> create(BluetoothModule<T> module) {
        return new BluetoothModule_ProvideBluetoothManagerFactory<>(module);
    }

    public static  <T extends InteractiveBLEDevice> BluetoothManager provideBluetoothManager(BluetoothModule<T> module) {
        return Preconditions.checkNotNull(module.provideBluetoothManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
