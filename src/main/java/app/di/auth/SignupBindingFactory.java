package app.di.auth;

import account.session.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that binds AccountRepository to the AuthStore instance, passing it through
 * AuthModule.
 */
public final class SignupBindingFactory implements Factory<AccountRepository> {
    private final AuthModule module;

    private final Provider<AuthStore> provider;

    public SignupBindingFactory(AuthModule module, Provider<AuthStore> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public AccountRepository get() {
        return provideSignupRepository(module, provider.get());
    }

    public static SignupBindingFactory create(AuthModule module, Provider<AuthStore> provider) {
        return new SignupBindingFactory(module, provider);
    }

    public static AccountRepository provideSignupRepository(AuthModule instance, AuthStore provide) {
        // The module receives the instance before the null check runs.
        instance.setAuthStore(provide);
        Preconditions.checkNotNull(provide, "Cannot return null from a non-@Nullable @Provides method");
        // Succeeds only if AuthStore implements AccountRepository; otherwise ClassCastException at
        // injection.
        return (AccountRepository) provide;
    }
}
