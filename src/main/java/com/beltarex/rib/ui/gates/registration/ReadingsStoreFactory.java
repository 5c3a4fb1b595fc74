/*
 * Builds a new GateRegistrationViewModel on each get() call and passes it the
 * DeviceSetupInteractor the provider returns at that moment. The constructor and create only keep
 * the provider and resolve nothing.
 */
package com.beltarex.rib.ui.gates.registration;

import devicesetup.DeviceSetupInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingsStoreFactory implements Factory<GateRegistrationViewModel> {
  private final Provider<DeviceSetupInteractor> repositoryProvider;

  public ReadingsStoreFactory(Provider<DeviceSetupInteractor> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ReadingsStoreFactory create(Provider<DeviceSetupInteractor> repositoryProvider) {
    return new ReadingsStoreFactory(repositoryProvider);
  }

  @Override
  public GateRegistrationViewModel get() {
    return new GateRegistrationViewModel(repositoryProvider.get());
  }
}
