/*
 * Dagger Factory that yields an HttpApi by pulling a Retrofit from its provider and passing it to
 * HttpApiModule.createApi, with a null check on the result.
 */
package com.beltarex.rib.data.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpApiProvider implements Factory<HttpApi> {
  private final HttpApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HttpApiProvider(HttpApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Fetches Retrofit and calls createApi again on every get; nothing is cached in this class.
   */
  @Override
  public HttpApi get() {
    return provideHttpApi(module, retrofitProvider.get());
  }

  public static HttpApiProvider create(HttpApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HttpApiProvider(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException with the given message if createApi returns null.
   */
  public static HttpApi provideHttpApi(HttpApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
