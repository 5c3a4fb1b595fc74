/*
 * Builds a GeofenceManager from an AccountRepository, a GatesManager and a Context, making a new
 * instance on each get call. The constructor and create only keep the three providers, and none of
 * them is read until get.
 */
package com.beltarex.rib.device.geofence;

import android.content.Context;

import account.session.AccountRepository;
import gates.GatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionOnDeviceServiceFactory implements Factory<GeofenceManager> {
  private final Provider<AccountRepository> locationClientProvider;

  private final Provider<GatesManager> geofenceStoreProvider;

  private final Provider<Context> contextProvider;

  public ActionOnDeviceServiceFactory(
      Provider<AccountRepository> locationClientProvider,
      Provider<GatesManager> geofenceStoreProvider, Provider<Context> contextProvider) {
      this.locationClientProvider = locationClientProvider;
      this.geofenceStoreProvider = geofenceStoreProvider;
      this.contextProvider = contextProvider;
  }

  public static ActionOnDeviceServiceFactory create(Provider<AccountRepository> locationClientProvider,
      Provider<GatesManager> geofenceStoreProvider, Provider<Context> contextProvider) {
      return new ActionOnDeviceServiceFactory(locationClientProvider, geofenceStoreProvider, contextProvider);
  }

  @Override
  public GeofenceManager get() {
    // Arguments are passed by position, so GeofenceManager's parameters must stay in the order
    // AccountRepository, GatesManager, Context. The provider field names do not describe those
    // types.
    return new GeofenceManager(locationClientProvider.get(), geofenceStoreProvider.get(), contextProvider.get());
  }
}
