/*
 * Supplies GateParametersViewModel instances to the dependency-injection graph from four
 * providers: Context, AccessController, DeviceManager and GatesManager. Construction only stores
 * the providers, and nothing is resolved until get is called. Each call then builds a fresh view
 * model.
 */
package com.beltarex.rib.ui.gates.parameters;

import android.content.Context;

import app.access.AccessController;

import device.gateway.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

import gates.GatesManager;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class UnitsFactory implements Factory<GateParametersViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AccessController> settingsProvider;

  private final Provider<DeviceManager> unitsRepositoryProvider;

  private final Provider<GatesManager> preferencesProvider;

  public UnitsFactory(Provider<Context> contextProvider,
      Provider<AccessController> settingsProvider, Provider<DeviceManager> unitsRepositoryProvider,
      Provider<GatesManager> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.unitsRepositoryProvider = unitsRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GateParametersViewModel get() {
    // The argument order follows the view model constructor: the context, then settingsProvider's
    // AccessController, then unitsRepositoryProvider's DeviceManager, then preferencesProvider's
    // GatesManager.
    return new GateParametersViewModel(contextProvider.get(), settingsProvider.get(), unitsRepositoryProvider.get(), preferencesProvider.get());
  }

  // Static entry point that only wraps the constructor, taking the providers in the same order.
  public static UnitsFactory create(Provider<Context> contextProvider,
      Provider<AccessController> settingsProvider, Provider<DeviceManager> unitsRepositoryProvider,
      Provider<GatesManager> preferencesProvider) {
    return new UnitsFactory(contextProvider, settingsProvider, unitsRepositoryProvider, preferencesProvider);
  }
}
