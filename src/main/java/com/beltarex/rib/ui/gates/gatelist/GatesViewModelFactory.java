/*
 * Supplies GateListViewModel instances to dependency injection. It holds six providers: a
 * GatesManager, a FavoritesInteractor, a UserSession, ShakeSettings, an Android Context and an
 * AccessController. None of them is read until get(), and each get() resolves every provider once
 * and builds a new view model.
 */
package com.beltarex.rib.ui.gates.gatelist;

import android.content.Context;

import account.session.UserSession;

import app.access.AccessController;

import app.favorite.domain.FavoritesInteractor;

import com.beltarex.rib.device.shake.ShakeSettings;

import gates.GatesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatesViewModelFactory implements Factory<GateListViewModel> {
  private final Provider<GatesManager> repositoryProvider;

  private final Provider<FavoritesInteractor> settingsProvider;

  private final Provider<UserSession> sessionManagerProvider;

  private final Provider<ShakeSettings> shakeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AccessController> preferencesProvider;

  /**
   * Only stores the providers, so a null provider does not fail here; it fails with a
   * NullPointerException on the first get() call.
   */
  public GatesViewModelFactory(Provider<GatesManager> repositoryProvider,
                                  Provider<FavoritesInteractor> settingsProvider,
                                  Provider<UserSession> sessionManagerProvider,
                                  Provider<ShakeSettings> shakeProvider,
                                  Provider<Context> contextProvider,
                                  Provider<AccessController> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.shakeProvider = shakeProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Same as the constructor, with the parameters in the same order.
   */
  public static GatesViewModelFactory create(Provider<GatesManager> repositoryProvider,
      Provider<FavoritesInteractor> settingsProvider,
      Provider<UserSession> sessionManagerProvider,
      Provider<ShakeSettings> shakeProvider,
      Provider<Context> contextProvider,
      Provider<AccessController> preferencesProvider) {
    return new GatesViewModelFactory(repositoryProvider, settingsProvider, sessionManagerProvider, shakeProvider, contextProvider, preferencesProvider);
  }

  /**
   * The argument order follows the GateListViewModel constructor: gates manager, favorites
   * interactor, user session, shake settings, context, access controller. No instance is kept, so
   * repeated calls give separate view models.
   */
  @Override
  public GateListViewModel get() {
    return new GateListViewModel(repositoryProvider.get(), settingsProvider.get(), sessionManagerProvider.get(), shakeProvider.get(), contextProvider.get(), preferencesProvider.get());
  }
}
