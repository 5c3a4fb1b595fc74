package com.beltarex.rib.ui.gates.wifi;

import android.content.Context;

import device.gateway.DeviceManager;

import e.c.e_2;

/**
 * Builds a WifiStatusViewModel from the device manager and the context.
 */
@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class RepositoryFactory implements e_2<WifiStatusViewModel> {
  private final h.a.a<DeviceManager> repositoryProvider;

  private final h.a.a<Context> contextProvider;

  public RepositoryFactory(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  // Builds a new view model on every call. The device manager comes first and the context second,
  // as the WifiStatusViewModel constructor takes them.
  @Override
  public WifiStatusViewModel get() {
    return new WifiStatusViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static RepositoryFactory create(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<Context> contextProvider) {
    return new RepositoryFactory(repositoryProvider, contextProvider);
  }
}
