package app.di.module;

import app.client.core.domain.session.SessionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for SessionRepository: the ParametersViewModel from the provider is handed to the
 * module and returned as the repository.
 */
public final class SessionStoreFactory implements Factory<SessionRepository> {
    private final BillingHelper module;

    private final Provider<ParametersViewModel> provider;

    public SessionStoreFactory(BillingHelper module, Provider<ParametersViewModel> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public SessionRepository get() {
        return provideSession(module, provider.get());
    }

    public static SessionStoreFactory create(BillingHelper module,
                                             Provider<ParametersViewModel> provider) {
        return new SessionStoreFactory(module, provider);
    }

    public static SessionRepository provideSession(BillingHelper instance,
                                                   ParametersViewModel provider) {
        // The module receives the instance before the null check runs.
        instance.setSession(provider);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        // Succeeds only if the ParametersViewModel instance also implements SessionRepository;
        // otherwise this throws ClassCastException during injection.
        return (SessionRepository) provider;
    }
}
