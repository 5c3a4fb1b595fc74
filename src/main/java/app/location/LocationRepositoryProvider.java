/*
 * Exposes an app.location LocationRepository under the app.location2.LocationRepository type.
 * get() resolves the repository from the held provider and passes it to the static
 * provideLocationRepository. That method calls the module's provideLocationSource but returns the
 * original repository, cast to the target type.
 */
package app.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationRepositoryProvider implements Factory<app.location2.LocationRepository> {
  private final LocationModule module;

  private final Provider<LocationRepository> locationRepositoryProvider;

  public LocationRepositoryProvider(LocationModule module,
      Provider<LocationRepository> locationRepositoryProvider) {
    this.module = module;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  public static LocationRepositoryProvider create(LocationModule module,
      Provider<LocationRepository> locationRepositoryProvider) {
    return new LocationRepositoryProvider(module, locationRepositoryProvider);
  }

  public static app.location2.LocationRepository provideLocationRepository(LocationModule instance,
      LocationRepository locationRepository) {
    // the bound instance is the repository itself
    instance.provideLocationSource(locationRepository);
    // A null repository fails the null check before the cast runs. A repository that is not of the
    // app.location2 type fails the cast with ClassCastException.
    return (app.location2.LocationRepository) Preconditions.checkNotNull(locationRepository, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public app.location2.LocationRepository get() {
    return provideLocationRepository(module, locationRepositoryProvider.get());
  }
}
