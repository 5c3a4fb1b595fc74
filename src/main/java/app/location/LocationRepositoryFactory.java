/*
 * Builds a new app.location LocationRepository on each get() around a FusedLocationProviderClient
 * taken from the held provider. This is the same class that LocationRepositoryProvider takes as
 * input and exposes under the app.location2 type.
 */
package app.location;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  private final Provider<FusedLocationProviderClient> fusedLocationClientProvider;

  public LocationRepositoryFactory(
      Provider<FusedLocationProviderClient> fusedLocationClientProvider) {
    this.fusedLocationClientProvider = fusedLocationClientProvider;
  }

  public static LocationRepositoryFactory create(
      Provider<FusedLocationProviderClient> fusedLocationClientProvider) {
    return new LocationRepositoryFactory(fusedLocationClientProvider);
  }

  @Override
  public LocationRepository get() {
    return new LocationRepository(fusedLocationClientProvider.get());
  }
}
