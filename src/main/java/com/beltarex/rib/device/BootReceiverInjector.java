package com.beltarex.rib.device;

import com.beltarex.rib.device.geofence.GeofenceManager;
import com.beltarex.rib.device.shake.ShakeSettings;

import dagger.MembersInjector;

/**
 * Writes the receiver's fields directly, so they must stay non-private and non-final.
 */
public final class BootReceiverInjector implements MembersInjector<BootBroadcastReceiver> {
  public static void injectShakeService(
      BootBroadcastReceiver instance, ShakeSettings shakeService) {
    instance.shakeSettings = shakeService;
  }

  public static void injectGeofenceService(
      BootBroadcastReceiver instance, GeofenceManager geofenceService) {
    instance.geofenceManager = geofenceService;
  }
}
