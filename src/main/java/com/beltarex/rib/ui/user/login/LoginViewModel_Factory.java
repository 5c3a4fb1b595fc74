/*
 * Dagger factory for LoginViewModel. It keeps providers for the repository, the session manager
 * and the Context. get() builds a new view model from one value drawn from each provider, and the
 * static create() builds the factory from those three providers.
 */
package com.beltarex.rib.ui.user.login;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.login.LoginRepository;
import account.session.SessionManager;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
    private final Provider<LoginRepository> loginRepositoryProvider;

    private final Provider<SessionManager> sessionManagerProvider;

    private final Provider<Context> contextProvider;

    public LoginViewModel_Factory(
            Provider<LoginRepository> loginRepositoryProvider,
            Provider<SessionManager> sessionManagerProvider,
            Provider<Context> contextProvider) {
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public LoginViewModel get() {
        // The argument order must match the package-private constructor: repository, then session
        // manager, then Context. Each call returns a new instance.
        return new LoginViewModel(
                loginRepositoryProvider.get(), sessionManagerProvider.get(), contextProvider.get());
    }

    public static LoginViewModel_Factory create(
            Provider<LoginRepository> loginRepositoryProvider,
            Provider<SessionManager> sessionManagerProvider,
            Provider<Context> contextProvider) {
        return new LoginViewModel_Factory(loginRepositoryProvider, sessionManagerProvider, contextProvider);
    }
}
