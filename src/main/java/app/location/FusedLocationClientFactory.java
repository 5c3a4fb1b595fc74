/*
 * Supplies the fused location client by passing an Android Context from the held provider to
 * LocationModule.provideLocationClient. get() resolves the context on each call and delegates to
 * the static provideFusedLocationClient, which can also be called directly with a given module
 * instance.
 */
package app.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public FusedLocationClientFactory(LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static FusedLocationClientFactory create(LocationModule module,
      Provider<Context> contextProvider) {
    return new FusedLocationClientFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationClient(LocationModule instance,
      Context context) {
    // A null client from the module fails here with this message, so consumers never receive null.
    return Preconditions.checkNotNull(instance.provideLocationClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideFusedLocationClient(module, contextProvider.get());
  }
}
