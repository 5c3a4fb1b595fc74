package app.di.auth;

import android.content.SharedPreferences;

import com.beltarex.rib.data.http.HttpApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AuthStore on every get(); any reuse of the HttpApi or SharedPreferences instances
 * depends on their providers.
 */
public final class AuthStoreFactory implements Factory<AuthStore> {
    private final Provider<HttpApi> apiProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public AuthStoreFactory(Provider<HttpApi> apiProvider, Provider<SharedPreferences> preferencesProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public AuthStore get() {
        return new AuthStore(apiProvider.get(), preferencesProvider.get());
    }

    public static AuthStoreFactory create(Provider<HttpApi> apiProvider, Provider<SharedPreferences> preferencesProvider) {
        return new AuthStoreFactory(apiProvider, preferencesProvider);
    }
}
