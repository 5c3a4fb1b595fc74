/*
 * Obtains a SessionManager by taking a Serializer and a CredentialsProvider from their providers
 * and passing both to the createClient method of the AbstractClientBuilder module.
 */
package app.mqtt.session.builder;

import app.mqtt.session.SessionManager;
import app.mqtt.session.credentials.CredentialsProvider;
import app.mqtt.session.serializer.Serializer;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<SessionManager> {
  private final AbstractClientBuilder module;

  /**
   * Supplies the Serializer, which is passed to createClient as its first argument.
   */
  private final javax.inject.Provider<Serializer> dependencyProvider;

  /**
   * Supplies the CredentialsProvider, which is passed second.
   */
  private final javax.inject.Provider<CredentialsProvider> repositoryProvider;

  public PresenterFactory(
      AbstractClientBuilder module,
      javax.inject.Provider<Serializer> dependencyProvider,
      javax.inject.Provider<CredentialsProvider> repositoryProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Both providers are queried on each call, in argument order, before createClient runs. A null
   * SessionManager from the module ends in a NullPointerException rather than being returned.
   */
  @Override public SessionManager get() {
    return providePresenter(module, dependencyProvider.get(), repositoryProvider.get());
  }

  public static PresenterFactory create(
      AbstractClientBuilder module,
      javax.inject.Provider<Serializer> dependencyProvider,
      javax.inject.Provider<CredentialsProvider> repositoryProvider) {
    return new PresenterFactory(module, dependencyProvider, repositoryProvider);
  }

  public static SessionManager providePresenter(AbstractClientBuilder instance, Serializer dependency, CredentialsProvider repository) {
    SessionManager result = instance.createClient(dependency, repository);
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
