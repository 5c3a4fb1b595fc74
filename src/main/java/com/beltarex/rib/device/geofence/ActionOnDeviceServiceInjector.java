/*
 * Equips an ActionOnDeviceService with a DeviceManager, a GatesManager and a FavoritesInteractor.
 * create and the constructor store one provider for each. injectMembers draws one instance per
 * provider, in that order, and hands it to a static setter that assigns the matching
 * package-visible field. ShakeServiceInjector sets the same three field names on ShakeService.
 */
package com.beltarex.rib.device.geofence;

import device.gateway.DeviceManager;
import app.favorite.domain.FavoritesInteractor;
import gates.GatesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionOnDeviceServiceInjector implements MembersInjector<ActionOnDeviceService> {
  private final Provider<DeviceManager> geofenceHelperProvider;

  private final Provider<GatesManager> gatesManagerProvider;

  private final Provider<FavoritesInteractor> favoritesManagerProvider;

  public ActionOnDeviceServiceInjector(Provider<DeviceManager> geofenceHelperProvider,
      Provider<GatesManager> gatesManagerProvider,
      Provider<FavoritesInteractor> favoritesManagerProvider) {
    this.geofenceHelperProvider = geofenceHelperProvider;
    this.gatesManagerProvider = gatesManagerProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
  }

  public static MembersInjector<ActionOnDeviceService> create(
      Provider<DeviceManager> geofenceHelperProvider, Provider<GatesManager> gatesManagerProvider,
      Provider<FavoritesInteractor> favoritesManagerProvider) {
    return new ActionOnDeviceServiceInjector(geofenceHelperProvider, gatesManagerProvider, favoritesManagerProvider);
  }

  @Override
  public void injectMembers(ActionOnDeviceService instance) {
    // Each get happens at injection time, so whether two services share a DeviceManager depends on
    // how the provider is scoped, not on this class.
    injectGeofenceHelper(instance, geofenceHelperProvider.get());
    injectGatesManager(instance, gatesManagerProvider.get());
    injectFavoritesManager(instance, favoritesManagerProvider.get());
  }

  public static void injectGeofenceHelper(
      ActionOnDeviceService instance, DeviceManager geofenceHelper) {
    // Stored unchecked; a null from the provider leaves the field null.
    instance.devicesManager = geofenceHelper;
  }

  public static void injectGatesManager(ActionOnDeviceService instance, GatesManager gatesManager) {
    instance.gatesManager = gatesManager;
  }

  public static void injectFavoritesManager(ActionOnDeviceService instance, FavoritesInteractor favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }
}
