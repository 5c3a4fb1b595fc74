/*
 * Builds a new PhoneViewModel on every get() call, using providers for RecoveryService, Context
 * and CountryList in constructor order. Each provider is resolved only inside get(), so every view
 * model receives the instances current at that time. The static create method only wraps the
 * constructor with the same three providers.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.content.Context;

import countries.CountryList;

import app.recovery.RecoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneViewModel_Factory implements Factory<PhoneViewModel> {
  private final Provider<RecoveryService> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CountryList> countryRepositoryProvider;

  public PhoneViewModel_Factory(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<CountryList> countryRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
  }

  @Override
  public PhoneViewModel get() {
    // All three providers are resolved again on each call. Whether two view models share a
    // CountryList depends on how that provider is bound.
    return new PhoneViewModel(repositoryProvider.get(), contextProvider.get(), countryRepositoryProvider.get());
  }

  public static PhoneViewModel_Factory create(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<CountryList> countryRepositoryProvider) {
    return new PhoneViewModel_Factory(repositoryProvider, contextProvider, countryRepositoryProvider);
  }
}
