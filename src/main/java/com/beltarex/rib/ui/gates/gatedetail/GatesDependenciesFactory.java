/*
 * Creates GateViewModel instances for dependency injection from five providers: an
 * AccessController, a FavoritesInteractor, a GeofenceManager, a DeviceManager and ShakeSettings.
 * The constructor and create only store them. Each get() call resolves every provider once and
 * passes the values to a new view model.
 */
package com.beltarex.rib.ui.gates.gatedetail;

import app.access.AccessController;

import app.favorite.domain.FavoritesInteractor;

import com.beltarex.rib.device.geofence.GeofenceManager;

import com.beltarex.rib.device.shake.ShakeSettings;

import device.gateway.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatesDependenciesFactory implements Factory<GateViewModel> {
  private final Provider<AccessController> preferencesProvider;
  private final Provider<FavoritesInteractor> notificationsProvider;
  private final Provider<GeofenceManager> geofenceProvider;
  private final Provider<DeviceManager> deviceManagerProvider;
  private final Provider<ShakeSettings> shakeProvider;

  public GatesDependenciesFactory(Provider<AccessController> preferencesProvider, Provider<FavoritesInteractor> notificationsProvider, Provider<GeofenceManager> geofenceProvider, Provider<DeviceManager> deviceManagerProvider, Provider<ShakeSettings> shakeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.notificationsProvider = notificationsProvider;
    this.geofenceProvider = geofenceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.shakeProvider = shakeProvider;
  }

  /**
   * Equivalent to the constructor, and takes the providers in the same order.
   */
  public static GatesDependenciesFactory create(Provider<AccessController> preferencesProvider, Provider<FavoritesInteractor> notificationsProvider, Provider<GeofenceManager> geofenceProvider, Provider<DeviceManager> deviceManagerProvider, Provider<ShakeSettings> shakeProvider) {
    return new GatesDependenciesFactory(preferencesProvider, notificationsProvider, geofenceProvider, deviceManagerProvider, shakeProvider);
  }

  /**
   * The arguments follow the order the view model constructor takes them: access controller,
   * favorites interactor, geofence manager, device manager, shake settings. Nothing is cached, so
   * each call builds a separate GateViewModel.
   */
  @Override
  public GateViewModel get() {
    return new GateViewModel(preferencesProvider.get(), notificationsProvider.get(), geofenceProvider.get(), deviceManagerProvider.get(), shakeProvider.get());
  }
}
