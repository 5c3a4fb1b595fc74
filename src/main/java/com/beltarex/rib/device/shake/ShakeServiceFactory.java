/*
 * Builds a new ShakeSettings on every get call from a Context and an AccountRepository. The two
 * providers are read only inside get, never at construction.
 */
package com.beltarex.rib.device.shake;

import android.content.Context;

import account.session.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShakeServiceFactory implements Factory<ShakeSettings> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountRepository> locationClientProvider;

  public ShakeServiceFactory(
      Provider<Context> contextProvider, Provider<AccountRepository> locationClientProvider) {
    this.contextProvider = contextProvider;
    this.locationClientProvider = locationClientProvider;
  }

  public static ShakeServiceFactory create(
      Provider<Context> contextProvider, Provider<AccountRepository> locationClientProvider) {
    return new ShakeServiceFactory(contextProvider, locationClientProvider);
  }

  @Override
  public ShakeSettings get() {
    // Arguments are positional: ShakeSettings takes the Context first and the AccountRepository
    // second, whatever the provider fields are named.
    return new ShakeSettings( contextProvider.get(), locationClientProvider.get());
  }
}
