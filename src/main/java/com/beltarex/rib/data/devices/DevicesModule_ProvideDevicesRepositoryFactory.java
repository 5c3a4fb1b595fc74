/*
 * Supplies the DeviceGateway binding to the injection container. It takes a DevicesRepositoryImpl
 * from its provider and passes it to DevicesModule.provideDevicesRepository. get delegates to the
 * static provideDevicesRepository, which can also be called directly with an existing module and
 * repository.
 */
package com.beltarex.rib.data.devices;

import device.gateway.DeviceGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DevicesModule_ProvideDevicesRepositoryFactory implements Factory<DeviceGateway> {
  private final DevicesModule module;

  private final Provider<DevicesRepositoryImpl> repositoryProvider;

  public DevicesModule_ProvideDevicesRepositoryFactory(DevicesModule module,
      Provider<DevicesRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeviceGateway get() {
    return provideDevicesRepository(module, repositoryProvider.get());
  }

  public static DevicesModule_ProvideDevicesRepositoryFactory create(DevicesModule module,
      Provider<DevicesRepositoryImpl> repositoryProvider) {
    return new DevicesModule_ProvideDevicesRepositoryFactory(module, repositoryProvider);
  }

  public static DeviceGateway provideDevicesRepository(DevicesModule module,
      DevicesRepositoryImpl repository) {
    // checkNotNull throws NullPointerException with this message when the module method returns
    // null, so callers never receive a null gateway.
    return Preconditions.checkNotNull(module.provideDevicesRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
