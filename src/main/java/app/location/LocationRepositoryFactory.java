package app.location;

import com.google.android.gms.location.b_2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  private final Provider<b_2> fusedLocationClientProvider;

  public LocationRepositoryFactory(
      Provider<b_2> fusedLocationClientProvider) {
    this.fusedLocationClientProvider = fusedLocationClientProvider;
  }

  public static LocationRepositoryFactory create(
      Provider<b_2> fusedLocationClientProvider) {
    return new LocationRepositoryFactory(fusedLocationClientProvider);
  }

  /**
   * Builds a new LocationRepository on every call; this factory keeps no instance to share.
   */
  @Override
  public LocationRepository get() {
    return new LocationRepository(fusedLocationClientProvider.get());
  }
}
