package com.beltarex.rib.ui.gates.devices;

import account.session.UserSession;

import device.gateway.DeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DevicesListViewModel. Both providers stay unresolved until get(), so creating the
 * factory obtains neither dependency.
 */
public final class GatesStateFactory implements Factory<DevicesListViewModel> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<UserSession> sessionManagerProvider;

  public GatesStateFactory(Provider<DeviceManager> deviceManagerProvider,
                           Provider<UserSession> sessionManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static GatesStateFactory create(Provider<DeviceManager> deviceManagerProvider,
      Provider<UserSession> sessionManagerProvider) {
    return new GatesStateFactory(deviceManagerProvider, sessionManagerProvider);
  }

  @Override
  public DevicesListViewModel get() {
    // The order must match the DevicesListViewModel constructor: device manager first, then the user
    // session.
    return new DevicesListViewModel(deviceManagerProvider.get(), sessionManagerProvider.get());
  }
}
