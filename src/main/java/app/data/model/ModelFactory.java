/*
 * Supplies a GateRepository by taking a GateRemoteRepository from its provider and passing it
 * through the GateRepositoryProvider module. The remote repository object itself becomes the
 * GateRepository that is handed out.
 */
package app.data.model;

import gates.GateRepository;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<GateRepository> {
    private final GateRepositoryProvider module;

    private final javax.inject.Provider<GateRemoteRepository> provider;

    public ModelFactory(GateRepositoryProvider module,
                        javax.inject.Provider<GateRemoteRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public GateRepository get() {
        return provideModel(module, provider.get());
    }

    public static ModelFactory create(GateRepositoryProvider module,
                                      javax.inject.Provider<GateRemoteRepository> provider) {
        return new ModelFactory(module, provider);
    }

    /**
     * The argument is returned as is, whatever the module's provide call does. That call runs
     * first, so a null argument reaches the module before the NullPointerException is thrown.
     */
    public static GateRepository provideModel(GateRepositoryProvider instance, GateRemoteRepository provided) {
        instance.provide(provided);
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
