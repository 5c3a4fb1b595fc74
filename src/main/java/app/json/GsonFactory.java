/*
 * Returns the Gson built by GsonProvider.createGson and throws a NullPointerException if it is
 * null. Each get yields a new Gson using the provider's date pattern, so sharing one instance
 * needs scoping elsewhere.
 */
package app.json;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
  private final GsonProvider module;

  public GsonFactory(GsonProvider module) {
    this.module = module;
  }

  @Override public Gson get() {
    return provideGson(module);
  }

  public static GsonFactory create(GsonProvider module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(GsonProvider instance) {
    Gson result = instance.createGson();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
