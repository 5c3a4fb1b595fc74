/*
 * Hands out the ErrorChannel from NetworkModule.provideService and throws a NullPointerException
 * if the module returns null. That method creates a new channel per call, so every get gives a
 * separate ErrorChannel unless the caller scopes it.
 */
package app.http;

import app.http.error.ErrorChannel;

import dagger.internal.Factory;

public final class NetworkServiceFactory implements Factory<ErrorChannel> {
  private final NetworkModule module;

  public NetworkServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override public ErrorChannel get() {
    return provideService(module);
  }

  public static NetworkServiceFactory create(NetworkModule module) {
    return new NetworkServiceFactory(module);
  }

  public static ErrorChannel provideService(NetworkModule instance) {
    ErrorChannel result = instance.provideService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
