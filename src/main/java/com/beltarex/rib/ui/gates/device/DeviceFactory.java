/*
 * Supplies TimezoneViewModel instances to the dependency-injection graph. The DeviceManager and
 * Context providers are kept from construction and only queried when get runs.
 */
package com.beltarex.rib.ui.gates.device;

import android.content.Context;

import device.gateway.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class DeviceFactory implements Factory<TimezoneViewModel> {
  private final Provider<DeviceManager> repositoryProvider;

  private final Provider<Context> contextProvider;

  public DeviceFactory(Provider<DeviceManager> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimezoneViewModel get() {
    // Both providers are asked on every call, so each call builds a new view model. The repository
    // goes first because that is the constructor's parameter order.
    return new TimezoneViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static DeviceFactory create(Provider<DeviceManager> repositoryProvider,
      Provider<Context> contextProvider) {
    return new DeviceFactory(repositoryProvider, contextProvider);
  }
}
