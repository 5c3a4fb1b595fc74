/*
 * Produces a GateConnector for dependency injection. It keeps providers for a DeviceManager, an
 * AccessController, a GatesManager, a ConnectionTimer and an Android Context, and reads none of
 * them until get() is called. Each get() resolves all five once, in field order, and hands them to
 * a newly constructed connector.
 */
package com.beltarex.rib.ui.gates.connect;

import android.content.Context;

import device.gateway.ConnectionTimer;

import device.gateway.DeviceManager;

import app.access.AccessController;

import gates.GatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingsPresenterFactory implements Factory<GateConnector> {
    private final Provider<DeviceManager> deviceManagerProvider;
    private final Provider<AccessController> preferencesProvider;
    private final Provider<GatesManager> repositoryProvider;
    private final Provider<ConnectionTimer> statusProvider;
    private final Provider<Context> contextProvider;

    public ReadingsPresenterFactory(Provider<DeviceManager> deviceManagerProvider,
                                     Provider<AccessController> preferencesProvider,
                                     Provider<GatesManager> repositoryProvider,
                                     Provider<ConnectionTimer> statusProvider,
                                     Provider<Context> contextProvider) {
        this.deviceManagerProvider = deviceManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.statusProvider = statusProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Has the same effect as the constructor: the five providers are stored as given and none is
     * resolved.
     */
    public static ReadingsPresenterFactory create(Provider<DeviceManager> deviceManagerProvider,
                                                   Provider<AccessController> preferencesProvider,
                                                   Provider<GatesManager> repositoryProvider,
                                                   Provider<ConnectionTimer> statusProvider,
                                                   Provider<Context> contextProvider) {
        return new ReadingsPresenterFactory(deviceManagerProvider, preferencesProvider,
                repositoryProvider, statusProvider, contextProvider);
    }

    /**
     * No instance is cached here, so two calls yield two distinct connectors. Any sharing of the
     * device manager, timer or other dependencies comes only from the providers themselves.
     */
    @Override
    public GateConnector get() {
        return new GateConnector(deviceManagerProvider.get(), preferencesProvider.get(),
                repositoryProvider.get(), statusProvider.get(), contextProvider.get());
    }
}
