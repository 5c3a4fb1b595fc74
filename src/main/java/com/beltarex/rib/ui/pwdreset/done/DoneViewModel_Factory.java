package com.beltarex.rib.ui.pwdreset.done;

import account.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Despite its name, this factory produces PasswordResetRedirect, passing the SessionManager from
 * the provider on every get().
 */
public final class DoneViewModel_Factory implements Factory<PasswordResetRedirect> {
  private final Provider<SessionManager> repositoryProvider;

  public DoneViewModel_Factory(Provider<SessionManager> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PasswordResetRedirect get() {
    return new PasswordResetRedirect(repositoryProvider.get());
  }

  public static DoneViewModel_Factory create(Provider<SessionManager> repositoryProvider) {
    return new DoneViewModel_Factory(repositoryProvider);
  }
}
