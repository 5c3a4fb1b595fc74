package com.beltarex.rib.device.shake;

import device.gateway.DeviceManager;
import app.favorite.domain.FavoritesInteractor;
import gates.GatesManager;

import dagger.MembersInjector;

/**
 * Sets the service's fields directly; each setter overwrites whatever was there.
 */
public final class ShakeServiceInjector implements MembersInjector<ShakeService> {
  public static void injectFavoritesManager(ShakeService instance, FavoritesInteractor favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  /**
   * Stores the DeviceManager in devicesManager.
   */
  public static void injectShakeDetector(ShakeService instance, DeviceManager shakeDetector) {
    instance.devicesManager = shakeDetector;
  }

  public static void injectGatesManager(ShakeService instance, GatesManager gatesManager) {
    instance.gatesManager = gatesManager;
  }
}
