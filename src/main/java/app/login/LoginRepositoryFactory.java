/*
 * Creates a LoginRepository on each get() from an HttpApi and an account.session SessionManager
 * taken from the held providers. Because it is in the same package, it can call the
 * package-private LoginRepository constructor, and it caches nothing itself.
 */
package app.login;

import com.beltarex.rib.data.http.HttpApi;

import account.session.SessionManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginRepositoryFactory implements Factory<LoginRepository> {
  private final Provider<HttpApi> httpApiProvider;

  private final Provider<SessionManager> userPreferencesProvider;

  public LoginRepositoryFactory(Provider<HttpApi> httpApiProvider,
      Provider<SessionManager> userPreferencesProvider) {
    this.httpApiProvider = httpApiProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static LoginRepositoryFactory create(Provider<HttpApi> httpApiProvider,
      Provider<SessionManager> userPreferencesProvider) {
    return new LoginRepositoryFactory(httpApiProvider, userPreferencesProvider);
  }

  @Override
  public LoginRepository get() {
    return new LoginRepository(httpApiProvider.get(), userPreferencesProvider.get());
  }
}
