package com.beltarex.rib.ui.gates.sensor;

import android.content.Context;

import device.gateway.DeviceManager;

import e.c.e_2;

/**
 * Builds a StatisticsViewModel from the context and the device manager.
 */
@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class SensorFactory implements e_2<StatisticsViewModel> {
  private final h.a.a<Context> contextProvider;

  private final h.a.a<DeviceManager> repositoryProvider;

  public SensorFactory(h.a.a<Context> contextProvider,
      h.a.a<DeviceManager> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  // Context comes first here, the reverse of the wifi and device factories. The order must track
  // the StatisticsViewModel constructor.
  @Override
  public StatisticsViewModel get() {
    return new StatisticsViewModel(contextProvider.get(), repositoryProvider.get());
  }

  public static SensorFactory create(h.a.a<Context> contextProvider,
      h.a.a<DeviceManager> repositoryProvider) {
    return new SensorFactory(contextProvider, repositoryProvider);
  }
}
