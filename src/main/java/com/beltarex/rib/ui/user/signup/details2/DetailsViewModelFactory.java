package com.beltarex.rib.ui.user.signup.details2;

import android.content.Context;

import app.data.auth.SignupRepository;
import app.shared.client.utils.session.SessionManager;

import e.c.e_2;

/**
 * Builds a new DetailsViewModel on every get(). It does not cache one.
 */
public final class DetailsViewModelFactory implements e_2<DetailsViewModel> {

    private final h.a.a<Context> contextProvider;
    private final h.a.a<SignupRepository> repositoryProvider;
    private final h.a.a<SessionManager> sessionProvider;

    public DetailsViewModelFactory(h.a.a<Context> contextProvider, h.a.a<SignupRepository> repositoryProvider, h.a.a<SessionManager> sessionProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static DetailsViewModelFactory create(h.a.a<Context> contextProvider, h.a.a<SignupRepository> repositoryProvider, h.a.a<SessionManager> sessionProvider) {
        return new DetailsViewModelFactory(contextProvider, repositoryProvider, sessionProvider);
    }

    @Override
    public DetailsViewModel get() {
        // Providers are read here, not in the constructor, so each ViewModel gets the dependencies
        // current at creation time.
        return new DetailsViewModel(contextProvider.get(), repositoryProvider.get(), sessionProvider.get());
    }

}
