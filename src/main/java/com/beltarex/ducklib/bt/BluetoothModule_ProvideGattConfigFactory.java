package com.beltarex.ducklib.bt;

import d.e.c.f_2;

import e.c.e_2;
import e.c.h_2;

import h.a.a;

public final class BluetoothModule_ProvideGattConfigFactory<T extends InteractiveBLEDevice> implements e_2<GattConfig> {
    private final BluetoothModule<T> module;
    private final a<f_2> gsonProvider;

    public BluetoothModule_ProvideGattConfigFactory(BluetoothModule<T> module,
                                                                            a<f_2> gsonProvider) {
        this.module = module;
        // The gson provider is resolved on every get(), not at construction.
        this.gsonProvider = gsonProvider;
    }

    @Override
    public GattConfig get() {
        // Every get() reopens and reparses the asset file; a read failure surfaces as
        // IllegalStateException from the module.
        return provideGattConfig(module, gsonProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideGattConfigFactory<T> create(BluetoothModule<T> module,
                                                                                                                            a<f_2>gsonProvider) {
        return new BluetoothModule_ProvideGattConfigFactory<>(module, gsonProvider);
    }

    public static <T extends InteractiveBLEDevice> GattConfig provideGattConfig(BluetoothModule<T> module,
                                                                                 f_2 gson) {
        return h_2.a(module.provideGattConfig(gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
