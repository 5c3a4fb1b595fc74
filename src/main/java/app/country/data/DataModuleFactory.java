/*
 * Supplies a CountriesRepository by pulling a CountryJsonRepository from the injected provider and
 * passing it through the RepositoryProvider module. Each get call asks that provider again, so any
 * reuse of one instance depends on the provider.
 */
package app.country.data;

import countries.CountriesRepository;

import dagger.internal.Factory;

public final class DataModuleFactory implements Factory<CountriesRepository> {
  private final RepositoryProvider module;

  private final javax.inject.Provider<CountryJsonRepository> provider;

  public DataModuleFactory(RepositoryProvider module,
      javax.inject.Provider<CountryJsonRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public CountriesRepository get() {
    return provideStore(module, provider.get());
  }

  public static DataModuleFactory create(RepositoryProvider module,
      javax.inject.Provider<CountryJsonRepository> provider) {
    return new DataModuleFactory(module, provider);
  }

  /**
   * The object handed back is the argument itself, and the module call's return value is not used.
   * That call runs before the null check, so it receives a null argument too.
   */
  public static CountriesRepository provideStore(RepositoryProvider instance, CountryJsonRepository provided) {
    instance.provideRepository(provided);
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
