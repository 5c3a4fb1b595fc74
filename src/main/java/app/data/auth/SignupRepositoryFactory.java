/*
 * Dagger factory for SignupRepository, which it can build only because it shares that class's
 * package and so reaches its package-private constructor. Each get() makes a new instance from the
 * current provider values, and create() wraps the constructor.
 */
package app.data.auth;

import account.session.SessionManager;
import com.beltarex.rib.data.http.HttpApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignupRepositoryFactory implements Factory<SignupRepository> {
    private final Provider<HttpApi> apiProvider;
    private final Provider<SessionManager> sessionProvider;

    public SignupRepositoryFactory(Provider<HttpApi> apiProvider, Provider<SessionManager> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SignupRepository get() {
        return new SignupRepository(apiProvider.get(), sessionProvider.get());
    }

    public static SignupRepositoryFactory create(Provider<HttpApi> apiProvider,
                                                 Provider<SessionManager> sessionProvider) {
        return new SignupRepositoryFactory(apiProvider, sessionProvider);
    }
}
