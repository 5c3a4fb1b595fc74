package app.di.module;

import account.session.SessionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for SessionRepository: the SessionPreferences from the provider is handed to the
 * module and returned as the repository.
 */
public final class SessionStoreFactory implements Factory<SessionRepository> {
    private final SessionModule module;

    private final Provider<SessionPreferences> provider;

    public SessionStoreFactory(SessionModule module, Provider<SessionPreferences> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public SessionRepository get() {
        return provideSession(module, provider.get());
    }

    public static SessionStoreFactory create(SessionModule module,
                                             Provider<SessionPreferences> provider) {
        return new SessionStoreFactory(module, provider);
    }

    public static SessionRepository provideSession(SessionModule instance,
                                                   SessionPreferences provider) {
        // The module receives the instance before the null check runs.
        instance.provideSessionPreferences(provider);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        // Succeeds only if the SessionPreferences instance also implements SessionRepository;
        // otherwise this throws ClassCastException during injection.
        return (SessionRepository) provider;
    }
}
