/*
 * Builds a GateControlPresenter for dependency injection from five providers: a DeviceManager, an
 * AccessController, a GatesManager, a ConnectionTimer and an Android Context. The constructor and
 * create only store the providers, so nothing is resolved until get() runs. Each get() call asks
 * every provider once and passes the results to a new presenter.
 */
package com.beltarex.rib.ui.gates.computec;

import android.content.Context;

import device.gateway.ConnectionTimer;

import device.gateway.DeviceManager;

import app.access.AccessController;

import gates.GatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlantsPresenterFactory implements Factory<GateControlPresenter> {
    private final Provider<DeviceManager> deviceManagerProvider;
    private final Provider<AccessController> preferencesProvider;
    private final Provider<GatesManager> repositoryProvider;
    private final Provider<ConnectionTimer> statusProvider;
    private final Provider<Context> contextProvider;

    public PlantsPresenterFactory(Provider<DeviceManager> deviceManagerProvider,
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
     * Has the same effect as calling the constructor: it stores the five providers without
     * resolving any of them.
     */
    public static PlantsPresenterFactory create(Provider<DeviceManager> deviceManagerProvider,
                                                   Provider<AccessController> preferencesProvider,
                                                   Provider<GatesManager> repositoryProvider,
                                                   Provider<ConnectionTimer> statusProvider,
                                                   Provider<Context> contextProvider) {
        return new PlantsPresenterFactory(deviceManagerProvider, preferencesProvider,
                repositoryProvider, statusProvider, contextProvider);
    }

    /**
     * Each call returns a new GateControlPresenter, and whether dependencies are shared between
     * calls depends only on what each provider returns. The arguments follow the presenter
     * constructor: device manager, access controller, gates manager, timer, context.
     */
    @Override
    public GateControlPresenter get() {
        return new GateControlPresenter(deviceManagerProvider.get(), preferencesProvider.get(),
                repositoryProvider.get(), statusProvider.get(), contextProvider.get());
    }
}
