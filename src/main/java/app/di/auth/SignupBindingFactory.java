/*
 * Supplies AccountRepository by taking a GateRepository from the provider on each get() and
 * passing it through provideSignupRepository. That method runs the module hook, then returns the
 * same object as the binding.
 */
package app.di.auth;

import account.session.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that binds AccountRepository to the GateRepository instance, passing it through
 * ProfileModule.
 */
public final class SignupBindingFactory implements Factory<AccountRepository> {
    private final ProfileModule module;

    private final Provider<GateRepository> provider;

    public SignupBindingFactory(ProfileModule module, Provider<GateRepository> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public AccountRepository get() {
        return provideSignupRepository(module, provider.get());
    }

    public static SignupBindingFactory create(ProfileModule module, Provider<GateRepository> provider) {
        return new SignupBindingFactory(module, provider);
    }

    /**
     * The module method sees the instance before the null check. A null from the provider
     * therefore reaches ProfileModule first, and only then fails with NullPointerException
     * carrying the message.
     */
    public static AccountRepository provideSignupRepository(ProfileModule instance, GateRepository provide) {
        instance.provideAccountRepository(provide);
        Preconditions.checkNotNull(provide, "Cannot return null from a non-@Nullable @Provides method");
        // Succeeds only if GateRepository implements AccountRepository; otherwise ClassCastException at
        // injection.
        return (AccountRepository) provide;
    }
}
