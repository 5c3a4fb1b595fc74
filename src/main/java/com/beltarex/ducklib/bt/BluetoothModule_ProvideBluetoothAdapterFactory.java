package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the module's BluetoothAdapter. It fails with a NullPointerException if the module
 * returns null, which happens when the system has no Bluetooth adapter.
 */
public final class BluetoothModule_ProvideBluetoothAdapterFactory<T extends InteractiveBLEDevice>
        implements Factory<BluetoothAdapter> {
    private final BluetoothModule<T> module;

    public BluetoothModule_ProvideBluetoothAdapterFactory(BluetoothModule<T> module) {
        this.module = module;
    }

    @Override
    public BluetoothAdapter get() {
        // Each call asks the module again, but the module returns the adapter it fetched in its
        // constructor, so every call yields the same object.
        return provideBluetoothAdapter(module);
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideBluetoothAdapterFactory<T> create(BluetoothModule<T> module) {
        return new BluetoothModule_ProvideBluetoothAdapterFactory<>(module);
    }

    public static <T extends InteractiveBLEDevice> BluetoothAdapter provideBluetoothAdapter(BluetoothModule<T> module) {
        return Preconditions.checkNotNull(module.provideBluetoothAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
