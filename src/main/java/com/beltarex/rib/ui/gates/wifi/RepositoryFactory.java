/*
 * Supplies WifiStatusViewModel instances to the dependency-injection graph from a DeviceManager
 * provider and a Context provider. Both are stored at construction and read only inside get.
 */
package com.beltarex.rib.ui.gates.wifi;

import android.content.Context;

import device.gateway.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class RepositoryFactory implements Factory<WifiStatusViewModel> {
  private final Provider<DeviceManager> repositoryProvider;

  private final Provider<Context> contextProvider;

  public RepositoryFactory(Provider<DeviceManager> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiStatusViewModel get() {
    // A new view model is built on every call, with the repository passed first and the context
    // second to match the constructor's order.
    return new WifiStatusViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static RepositoryFactory create(Provider<DeviceManager> repositoryProvider,
      Provider<Context> contextProvider) {
    return new RepositoryFactory(repositoryProvider, contextProvider);
  }
}
