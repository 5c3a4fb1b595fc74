/*
 * Builds a new NewGateViewModel on each get() call from the Android Context its provider returns
 * at that moment. Construction and create only store the provider.
 */
package com.beltarex.rib.ui.gates.registration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextStoreFactory implements Factory<NewGateViewModel> {
  private final Provider<Context> contextProvider;

  public ContextStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextStoreFactory create(Provider<Context> contextProvider) {
    return new ContextStoreFactory(contextProvider);
  }

  @Override
  public NewGateViewModel get() {
    return new NewGateViewModel(contextProvider.get());
  }
}
