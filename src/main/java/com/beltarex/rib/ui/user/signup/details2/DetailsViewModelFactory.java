/*
 * Builds DetailsViewModel instances from injected providers. The providers are kept rather than
 * their values, so each get() asks every provider again. It then constructs a fresh view model
 * with the context, signup repository and session manager they return. create() is a static
 * shortcut for the constructor.
 */
package com.beltarex.rib.ui.user.signup.details2;

import android.content.Context;

import app.data.auth.SignupRepository;
import account.session.SessionManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DetailsViewModelFactory implements Factory<DetailsViewModel> {

    private final Provider<Context> contextProvider;
    private final Provider<SignupRepository> repositoryProvider;
    private final Provider<SessionManager> sessionProvider;

    public DetailsViewModelFactory(Provider<Context> contextProvider, Provider<SignupRepository> repositoryProvider, Provider<SessionManager> sessionProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static DetailsViewModelFactory create(Provider<Context> contextProvider, Provider<SignupRepository> repositoryProvider, Provider<SessionManager> sessionProvider) {
        return new DetailsViewModelFactory(contextProvider, repositoryProvider, sessionProvider);
    }

    @Override
    public DetailsViewModel get() {
        // Arguments are passed in the constructor's order: context, repository, session.
        return new DetailsViewModel(contextProvider.get(), repositoryProvider.get(), sessionProvider.get());
    }

}
