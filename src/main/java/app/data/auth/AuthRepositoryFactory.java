/*
 * Dagger factory that builds a new AuthRepository on each get() from whatever HttpApi and
 * SessionManager its providers return. It sits in the same package because the AuthRepository
 * constructor is package-private. create() is a static shorthand for the constructor.
 */
package app.data.auth;

import account.session.SessionManager;
import com.beltarex.rib.data.http.HttpApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthRepositoryFactory implements Factory<AuthRepository> {
    private final Provider<HttpApi> apiProvider;
    private final Provider<SessionManager> sessionProvider;

    public AuthRepositoryFactory(Provider<HttpApi> apiProvider, Provider<SessionManager> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public AuthRepository get() {
        return new AuthRepository(apiProvider.get(), sessionProvider.get());
    }

    public static AuthRepositoryFactory create(Provider<HttpApi> apiProvider,
                                               Provider<SessionManager> sessionProvider) {
        return new AuthRepositoryFactory(apiProvider, sessionProvider);
    }
}
