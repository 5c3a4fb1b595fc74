package com.beltarex.ducklib.bt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a GattConfig by taking a Gson from its provider and letting the module parse the
 * configured asset. Each get() reads and parses the asset again, since neither this class nor the
 * module keeps the result. Read failures surface as IllegalStateException from the module, and a
 * null parse result as NullPointerException here.
 */
public final class BluetoothModule_ProvideGattConfigFactory<T extends InteractiveBLEDevice> implements Factory<GattConfig> {
    private final BluetoothModule<T> module;
    private final Provider<Gson> gsonProvider;

    public BluetoothModule_ProvideGattConfigFactory(BluetoothModule<T> module,
                                                                            Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public GattConfig get() {
        // The Gson is pulled before parsing, so its settings decide how the JSON maps onto
        // GattConfig.
        return provideGattConfig(module, gsonProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideGattConfigFactory<T> create(BluetoothModule<T> module,
                                                                                                                            Provider<Gson>gsonProvider) {
        return new BluetoothModule_ProvideGattConfigFactory<>(module, gsonProvider);
    }

    public static <T extends InteractiveBLEDevice> GattConfig provideGattConfig(BluetoothModule<T> module,
                                                                                 Gson gson) {
        return Preconditions.checkNotNull(module.provideGattConfig(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
