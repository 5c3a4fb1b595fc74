package com.beltarex.rib.ui.gates.device;

import android.content.Context;

import device.gateway.DeviceManager;

import e.c.e_2;

/**
 * Builds a TimezoneViewModel from the device manager and the context.
 */
@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class DeviceFactory implements e_2<TimezoneViewModel> {
  private final h.a.a<DeviceManager> repositoryProvider;

  private final h.a.a<Context> contextProvider;

  public DeviceFactory(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  // Builds a new view model on every call. The device manager comes first and the context second,
  // as the TimezoneViewModel constructor takes them.
  @Override
  public TimezoneViewModel get() {
    return new TimezoneViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static DeviceFactory create(h.a.a<DeviceManager> repositoryProvider,
      h.a.a<Context> contextProvider) {
    return new DeviceFactory(repositoryProvider, contextProvider);
  }
}
