/*
 * Builds a new PasswordViewModel on every get() call, using a RecoveryService provider and a
 * Context provider in constructor order. Both providers are resolved only at get() time, so each
 * view model receives whatever they return then. The static create method only wraps the
 * constructor.
 */
package com.beltarex.rib.ui.pwdreset.password;

import android.content.Context;

import app.recovery.RecoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordViewModel_Factory implements Factory<PasswordViewModel> {
  private final Provider<RecoveryService> repositoryProvider;

  private final Provider<Context> contextProvider;

  public PasswordViewModel_Factory(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PasswordViewModel get() {
    return new PasswordViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static PasswordViewModel_Factory create(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new PasswordViewModel_Factory(repositoryProvider, contextProvider);
  }
}
