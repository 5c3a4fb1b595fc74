/*
 * Supplies WifiConfigViewModel instances to the dependency-injection graph, combining a
 * DeviceManager, a GatesManager and a Context. The three providers are stored when the factory is
 * built and resolved only when get runs, so each call yields a separate view model.
 */
package com.beltarex.rib.ui.gates.wifi;

import android.content.Context;

import device.gateway.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

import gates.GatesManager;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class StorageFactory implements Factory<WifiConfigViewModel> {
  private final Provider<DeviceManager> repositoryProvider;

  private final Provider<GatesManager> preferencesProvider;

  private final Provider<Context> contextProvider;

  public StorageFactory(Provider<DeviceManager> repositoryProvider,
      Provider<GatesManager> preferencesProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiConfigViewModel get() {
    // The order matters here: the repository, then the GatesManager from preferencesProvider, then
    // the context.
    return new WifiConfigViewModel(repositoryProvider.get(), preferencesProvider.get(), contextProvider.get());
  }

  public static StorageFactory create(Provider<DeviceManager> repositoryProvider,
      Provider<GatesManager> preferencesProvider, Provider<Context> contextProvider) {
    return new StorageFactory(repositoryProvider, preferencesProvider, contextProvider);
  }
}
