package com.beltarex.rib.ui.gates.wifi;

import android.content.Context;

import device.gateway.DeviceManager;

import e.c.e_2;

import gates.GatesManager;

/**
 * Builds a WifiConfigViewModel. The providers are stored here and resolved only in get().
 */
@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class StorageFactory implements e_2<WifiConfigViewModel> {
  private final h.a.a<DeviceManager> repositoryProvider;

  private final h.a.a<GatesManager> preferencesProvider;

  private final h.a.a<Context> contextProvider;

  public StorageFactory(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<GatesManager> preferencesProvider, h.a.a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  // Context comes last here, unlike the gates parameters factory, because that is the order the
  // WifiConfigViewModel constructor takes. Keep this order when adding dependencies.
  @Override
  public WifiConfigViewModel get() {
    return new WifiConfigViewModel(repositoryProvider.get(), preferencesProvider.get(), contextProvider.get());
  }

  public static StorageFactory create(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<GatesManager> preferencesProvider, h.a.a<Context> contextProvider) {
    return new StorageFactory(repositoryProvider, preferencesProvider, contextProvider);
  }
}
