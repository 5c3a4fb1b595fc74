/*
 * Creates a RecoveryService on each get() from an HttpApi drawn from the held provider. It reaches
 * the package-private constructor from the same package and caches no instance.
 */
package app.recovery;

import com.beltarex.rib.data.http.HttpApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecoveryServiceFactory implements Factory<RecoveryService> {
  private final Provider<HttpApi> httpApiProvider;

  public RecoveryServiceFactory(Provider<HttpApi> httpApiProvider) {
    this.httpApiProvider = httpApiProvider;
  }

  public static RecoveryServiceFactory create(Provider<HttpApi> httpApiProvider) {
    return new RecoveryServiceFactory(httpApiProvider);
  }

  @Override
  public RecoveryService get() {
    return new RecoveryService(httpApiProvider.get());
  }
}
