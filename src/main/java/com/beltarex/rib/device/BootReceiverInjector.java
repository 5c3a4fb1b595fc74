/*
 * Gives a BootBroadcastReceiver its ShakeSettings and GeofenceManager. The constructor and create
 * only store one provider per dependency. injectMembers takes one instance from each provider,
 * shake settings first, and passes it to a static setter that writes the receiver's
 * package-visible field.
 */
package com.beltarex.rib.device;

import com.beltarex.rib.device.geofence.GeofenceManager;
import com.beltarex.rib.device.shake.ShakeSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiverInjector implements MembersInjector<BootBroadcastReceiver> {
  private final Provider<ShakeSettings> shakeServiceProvider;

  private final Provider<GeofenceManager> geofenceServiceProvider;

  public BootReceiverInjector(Provider<ShakeSettings> shakeServiceProvider,
      Provider<GeofenceManager> geofenceServiceProvider) {
    this.shakeServiceProvider = shakeServiceProvider;
    this.geofenceServiceProvider = geofenceServiceProvider;
  }

  public static MembersInjector<BootBroadcastReceiver> create(
      Provider<ShakeSettings> shakeServiceProvider,
      Provider<GeofenceManager> geofenceServiceProvider) {
    return new BootReceiverInjector(shakeServiceProvider, geofenceServiceProvider);
  }

  @Override
  public void injectMembers(BootBroadcastReceiver instance) {
    // These are the types ShakeServiceFactory and ActionOnDeviceServiceFactory build, each a new
    // instance per get, if those factories back the providers.
    injectShakeService(instance, shakeServiceProvider.get());
    injectGeofenceService(instance, geofenceServiceProvider.get());
  }

  public static void injectShakeService(
      BootBroadcastReceiver instance, ShakeSettings shakeService) {
    instance.shakeSettings = shakeService;
  }

  /**
   * Assigns without any check, so a null from the provider is stored as null.
   */
  public static void injectGeofenceService(
      BootBroadcastReceiver instance, GeofenceManager geofenceService) {
    instance.geofenceManager = geofenceService;
  }
}
