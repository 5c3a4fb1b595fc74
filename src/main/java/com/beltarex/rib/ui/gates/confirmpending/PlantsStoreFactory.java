/*
 * Supplies a new ConfirmPendingGateViewModel on each get() call, built from a GatesManager and an
 * Android Context taken from their providers at that moment. The constructor and create only hold
 * the two providers.
 */
package com.beltarex.rib.ui.gates.confirmpending;

import android.content.Context;

import gates.GatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlantsStoreFactory implements Factory<ConfirmPendingGateViewModel> {
  private final Provider<GatesManager> repositoryProvider;

  private final Provider<Context> contextProvider;

  public PlantsStoreFactory(Provider<GatesManager> repositoryProvider,
                               Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static PlantsStoreFactory create(Provider<GatesManager> repositoryProvider,
      Provider<Context> contextProvider) {
    return new PlantsStoreFactory(repositoryProvider, contextProvider);
  }

  /**
   * The gates manager goes first and the context second, matching the view model constructor.
   */
  @Override
  public ConfirmPendingGateViewModel get() {
    return new ConfirmPendingGateViewModel(repositoryProvider.get(), contextProvider.get());
  }
}
