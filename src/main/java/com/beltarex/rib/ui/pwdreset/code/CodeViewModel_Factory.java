/*
 * Builds a new CodeViewModel on every get() call, using a RecoveryService provider and a Context
 * provider in constructor order. The providers are resolved only inside get(), so each view model
 * receives whatever instances they return at that moment. create is a static shortcut for the
 * constructor.
 */
package com.beltarex.rib.ui.pwdreset.code;

import android.content.Context;

import app.recovery.RecoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodeViewModel_Factory implements Factory<CodeViewModel> {
  private final Provider<RecoveryService> repositoryProvider;

  private final Provider<Context> contextProvider;

  public CodeViewModel_Factory(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CodeViewModel get() {
    return new CodeViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static CodeViewModel_Factory create(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new CodeViewModel_Factory(repositoryProvider, contextProvider);
  }
}
