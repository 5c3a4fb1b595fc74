package app.inject;

import android.content.SharedPreferences;

import e.c.e_2;
import e.c.h_2;

public final class SharedPreferencesProvider implements e_2<SharedPreferences> {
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
   * Each call asks the module again, and the result passes h_2.a with the non-null message before
   * it is returned.
   */
  public static SharedPreferences proxyGetSharedPreferences(AppModule instance) {
    SharedPreferences preferences = instance.getSharedPreferences();
    h_2.a(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }
}
