/*
 * Dagger factory that builds a PasswordResetRedirect for injection. get() asks the SessionManager
 * provider anew on each call, so the provider's own scoping decides whether redirects share one
 * manager.
 */
package com.beltarex.rib.ui.pwdreset.done;

import account.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces PasswordResetRedirect, passing the SessionManager from the provider on every get().
 */
public final class PasswordResetRedirect_Factory implements Factory<PasswordResetRedirect> {
  private final Provider<SessionManager> repositoryProvider;

  public PasswordResetRedirect_Factory(Provider<SessionManager> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PasswordResetRedirect get() {
    // Nothing is cached: each call returns a new redirect.
    return new PasswordResetRedirect(repositoryProvider.get());
  }

  public static PasswordResetRedirect_Factory create(Provider<SessionManager> repositoryProvider) {
    return new PasswordResetRedirect_Factory(repositoryProvider);
  }
}
