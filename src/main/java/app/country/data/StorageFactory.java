/*
 * Builds a CountryJsonRepository from an Android Context and a Gson instance, both taken from
 * providers.
 */
package app.country.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class StorageFactory implements Factory<CountryJsonRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  public StorageFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call constructs a fresh repository and queries both providers again. Nothing is cached
   * here, so sharing one instance depends on how the caller scopes this factory.
   */
  @Override public CountryJsonRepository get() {
    return new CountryJsonRepository(contextProvider.get(), gsonProvider.get());
  }

  public static StorageFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new StorageFactory(contextProvider, gsonProvider);
  }
}
