/*
 * Supplies IdentitiesRepository to Dagger by taking an AuthRepository from the provider on each
 * get() and handing it to the static provideAuthRepository. Being static, that method can be
 * called without a factory instance.
 */
package app.di.auth;

import app.data.auth.AuthRepository;
import account.session.IdentitiesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that binds IdentitiesRepository to the AuthRepository instance, passing it
 * through ProfileModule.
 */
public final class AuthBindingFactory implements Factory<IdentitiesRepository> {
    private final ProfileModule module;

    private final Provider<AuthRepository> provider;

    public AuthBindingFactory(ProfileModule module, Provider<AuthRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public IdentitiesRepository get() {
        return provideAuthRepository(module, provider.get());
    }

    public static AuthBindingFactory create(ProfileModule module,
                                            Provider<AuthRepository> provider) {
        return new AuthBindingFactory(module, provider);
    }

    /**
     * The module method is called with the repository, and the object bound is that same
     * AuthRepository, not anything the module returns. A null argument throws NullPointerException
     * with the given message. The cast always succeeds, since AuthRepository implements
     * IdentitiesRepository.
     */
    public static IdentitiesRepository provideAuthRepository(ProfileModule instance,
                                                             AuthRepository provider) {
        instance.provideVerificationGenerator(provider);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return (IdentitiesRepository) provider;
    }
}
