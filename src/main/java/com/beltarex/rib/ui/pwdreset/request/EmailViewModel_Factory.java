/*
 * Builds a new EmailViewModel on every get() call, using a RecoveryService provider and a Context
 * provider in constructor order. Neither provider is resolved until get() runs, so each view model
 * gets the instances current at that time. create is a static wrapper around the constructor.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.content.Context;

import app.recovery.RecoveryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailViewModel_Factory implements Factory<EmailViewModel> {
  private final Provider<RecoveryService> repositoryProvider;

  private final Provider<Context> contextProvider;

  public EmailViewModel_Factory(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EmailViewModel get() {
    return new EmailViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static EmailViewModel_Factory create(Provider<RecoveryService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new EmailViewModel_Factory(repositoryProvider, contextProvider);
  }
}
