package app.inject;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  public SharedPreferencesProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyGetSharedPreferences(module);
  }

  public static SharedPreferencesProvider create(AppModule module) {
    return new SharedPreferencesProvider(module);
  }

  /**
   * Each call asks the module again, and the result passes Preconditions.checkNotNull with the non-null message before
   * it is returned.
   */
  public static SharedPreferences proxyGetSharedPreferences(AppModule instance) {
    SharedPreferences preferences = instance.getSharedPreferences();
    Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
