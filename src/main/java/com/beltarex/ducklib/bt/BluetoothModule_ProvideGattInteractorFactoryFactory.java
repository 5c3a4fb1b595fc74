package com.beltarex.ducklib.bt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a GattInteractorFactory from a GattConfig and a Context, each pulled from its own
 * provider, and delegates construction to the module. The instance get() and the static method
 * share this path. A null result from the module is rejected with a NullPointerException carrying
 * a fixed message.
 */
public final class BluetoothModule_ProvideGattInteractorFactoryFactory<T extends InteractiveBLEDevice> implements Factory<GattInteractorFactory<T>> {
    private final BluetoothModule<T> module;
    private final Provider<GattConfig> gattConfigProvider;
    private final Provider<Context> contextProvider;

    public BluetoothModule_ProvideGattInteractorFactoryFactory(BluetoothModule<T> module,
                                                                                        Provider<GattConfig> gattConfigProvider,
                                                                                        Provider<Context> contextProvider) {
        this.module = module;
        this.gattConfigProvider = gattConfigProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public GattInteractorFactory<T> get() {
        // Arguments are evaluated left to right, so the GattConfig is resolved first. A failure
        // there stops the call before the Context provider is asked.
        return provideGattInteractorFactory(module, gattConfigProvider.get(), contextProvider.get());
    }

    public static <T extends InteractiveBLEDevice> BluetoothModule_ProvideGattInteractorFactoryFactory<T> create(BluetoothModule<T> module,
                                                                                                                                        Provider<GattConfig> gattConfigProvider, Provider<Context> contextProvider ) {
        return new BluetoothModule_ProvideGattInteractorFactoryFactory<>(module, gattConfigProvider, contextProvider);
    }

    public static <T extends InteractiveBLEDevice> GattInteractorFactory<T> provideGattInteractorFactory(BluetoothModule<T> module,
                                                                                 GattConfig gattConfig, Context context) {
        // The Context passed here goes to the new factory, while the module adds its own
        // DucklibBluetoothConfiguration alongside the GattConfig.
        return Preconditions.checkNotNull(module.provideGattInteractorFactory(gattConfig, context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
