package app.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SessionPreferences on every get(), each time with the SharedPreferences the
 * provider returns.
 */
public final class PreferencesFactory implements Factory<SessionPreferences> {
    private final Provider<SharedPreferences> preferences;

    public PreferencesFactory(Provider<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    @Override
    public SessionPreferences get() {
        return new SessionPreferences(preferences.get());
    }

    public static PreferencesFactory create(Provider<SharedPreferences> preferences) {
        return new PreferencesFactory(preferences);
    }
}
