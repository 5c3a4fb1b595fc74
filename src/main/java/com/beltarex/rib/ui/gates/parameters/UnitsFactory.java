package com.beltarex.rib.ui.gates.parameters;

import android.content.Context;

import app.access.AccessController;

import device.gateway.DeviceManager;

import e.c.e_2;

import gates.GatesManager;

/**
 * Builds a GateParametersViewModel from four providers and keeps no state besides them. Go by each
 * field's type, not its name.
 */
@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class UnitsFactory implements e_2<GateParametersViewModel> {
  private final h.a.a<Context> contextProvider;

  private final h.a.a<AccessController> settingsProvider;

  private final h.a.a<DeviceManager> unitsRepositoryProvider;

  private final h.a.a<GatesManager> preferencesProvider;

  public UnitsFactory(h.a.a<Context> contextProvider,
      h.a.a<AccessController> settingsProvider, h.a.a<DeviceManager> unitsRepositoryProvider,
      h.a.a<GatesManager> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.unitsRepositoryProvider = unitsRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  // Each call resolves every provider and builds a new view model. The argument order must match
  // the GateParametersViewModel constructor.
  @Override
  public GateParametersViewModel get() {
    return new GateParametersViewModel(contextProvider.get(), settingsProvider.get(), unitsRepositoryProvider.get(), preferencesProvider.get());
  }

  public static UnitsFactory create(h.a.a<Context> contextProvider,
      h.a.a<AccessController> settingsProvider, h.a.a<DeviceManager> unitsRepositoryProvider,
      h.a.a<GatesManager> preferencesProvider) {
    return new UnitsFactory(contextProvider, settingsProvider, unitsRepositoryProvider, preferencesProvider);
  }
}
