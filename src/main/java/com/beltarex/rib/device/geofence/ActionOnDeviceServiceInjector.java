package com.beltarex.rib.device.geofence;

import device.gateway.DeviceManager;
import app.favorite.domain.FavoritesInteractor;
import gates.GatesManager;

import dagger.MembersInjector;

/**
 * Writes the service's fields directly, so they must stay non-private.
 */
public final class ActionOnDeviceServiceInjector implements MembersInjector<ActionOnDeviceService> {
  /**
   * Stores the DeviceManager in devicesManager, whatever the method and parameter names say.
   */
  public static void injectGeofenceHelper(
      ActionOnDeviceService instance, DeviceManager geofenceHelper) {
    instance.devicesManager = geofenceHelper;
  }

  public static void injectGatesManager(ActionOnDeviceService instance, GatesManager gatesManager) {
    instance.gatesManager = gatesManager;
  }

  public static void injectFavoritesManager(ActionOnDeviceService instance, FavoritesInteractor favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }
}
