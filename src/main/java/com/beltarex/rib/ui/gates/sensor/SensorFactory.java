/*
 * Supplies StatisticsViewModel instances to the dependency-injection graph. It holds a Context
 * provider and a DeviceManager provider and resolves both only when get is called.
 */
package com.beltarex.rib.ui.gates.sensor;

import android.content.Context;

import device.gateway.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class SensorFactory implements Factory<StatisticsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceManager> repositoryProvider;

  public SensorFactory(Provider<Context> contextProvider,
      Provider<DeviceManager> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StatisticsViewModel get() {
    // Each call creates a new view model. Unlike the timezone and Wi-Fi status factories, this one
    // passes the context before the repository.
    return new StatisticsViewModel(contextProvider.get(), repositoryProvider.get());
  }

  public static SensorFactory create(Provider<Context> contextProvider,
      Provider<DeviceManager> repositoryProvider) {
    return new SensorFactory(contextProvider, repositoryProvider);
  }
}
