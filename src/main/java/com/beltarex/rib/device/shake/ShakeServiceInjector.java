/*
 * Assigns a ShakeService its FavoritesInteractor, DeviceManager and GatesManager. The constructor
 * and create store the three providers. injectMembers takes one instance from each, in that order,
 * and passes it to a static setter that writes the service's package-visible field. The static
 * setters also let a caller set one field directly without any provider.
 */
package com.beltarex.rib.device.shake;

import device.gateway.DeviceManager;
import app.favorite.domain.FavoritesInteractor;
import gates.GatesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShakeServiceInjector implements MembersInjector<ShakeService> {
  private final Provider<FavoritesInteractor> favoritesManagerProvider;

  private final Provider<DeviceManager> shakeDetectorProvider;

  private final Provider<GatesManager> gatesManagerProvider;

  public ShakeServiceInjector(Provider<FavoritesInteractor> favoritesManagerProvider,
      Provider<DeviceManager> shakeDetectorProvider, Provider<GatesManager> gatesManagerProvider) {
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.shakeDetectorProvider = shakeDetectorProvider;
    this.gatesManagerProvider = gatesManagerProvider;
  }

  public static MembersInjector<ShakeService> create(
      Provider<FavoritesInteractor> favoritesManagerProvider,
      Provider<DeviceManager> shakeDetectorProvider, Provider<GatesManager> gatesManagerProvider) {
    return new ShakeServiceInjector(favoritesManagerProvider, shakeDetectorProvider, gatesManagerProvider);
  }

  @Override
  public void injectMembers(ShakeService instance) {
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    // The provider named for a shake detector yields a DeviceManager, which is stored in
    // devicesManager; go by the type, not the name.
    injectShakeDetector(instance, shakeDetectorProvider.get());
    injectGatesManager(instance, gatesManagerProvider.get());
  }

  public static void injectFavoritesManager(ShakeService instance, FavoritesInteractor favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  public static void injectShakeDetector(ShakeService instance, DeviceManager shakeDetector) {
    instance.devicesManager = shakeDetector;
  }

  /**
   * None of the setters check for null; whatever the provider returns is stored as is.
   */
  public static void injectGatesManager(ShakeService instance, GatesManager gatesManager) {
    instance.gatesManager = gatesManager;
  }
}
