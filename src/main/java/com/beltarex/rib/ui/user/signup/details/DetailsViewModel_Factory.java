/*
 * Dagger factory for DetailsViewModel. create() wraps a Context provider, and each get() builds a
 * new view model with a Context freshly drawn from it.
 */
package com.beltarex.rib.ui.user.signup.details;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
    private final Provider<Context> contextProvider;

    public DetailsViewModel_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DetailsViewModel get() {
        // The constructor is package-private, so this factory has to live in the same package.
        return new DetailsViewModel(contextProvider.get());
    }

    public static DetailsViewModel_Factory create(Provider<Context> contextProvider) {
        return new DetailsViewModel_Factory(contextProvider);
    }
}
