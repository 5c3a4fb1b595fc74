/*
 * Dagger factory for GateRepository. Each get() passes the HttpApi first and the SharedPreferences
 * second, the order its constructor takes.
 */
package app.di.auth;

import android.content.SharedPreferences;

import com.beltarex.rib.data.http.HttpApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new GateRepository on every get(); any reuse of the HttpApi or SharedPreferences instances
 * depends on their providers.
 */
public final class AuthStoreFactory implements Factory<GateRepository> {
    private final Provider<HttpApi> apiProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public AuthStoreFactory(Provider<HttpApi> apiProvider, Provider<SharedPreferences> preferencesProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public GateRepository get() {
        return new GateRepository(apiProvider.get(), preferencesProvider.get());
    }

    /**
     * Static shorthand for the constructor, so callers can build the factory from the two
     * providers without naming it. The providers are kept, not called, until get().
     */
    public static AuthStoreFactory create(Provider<HttpApi> apiProvider, Provider<SharedPreferences> preferencesProvider) {
        return new AuthStoreFactory(apiProvider, preferencesProvider);
    }
}
