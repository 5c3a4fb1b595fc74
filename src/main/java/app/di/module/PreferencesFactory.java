package app.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ParametersViewModel on every get(), each time with the SharedPreferences the
 * provider returns.
 */
public final class PreferencesFactory implements Factory<ParametersViewModel> {
    private final Provider<SharedPreferences> preferences;

    public PreferencesFactory(Provider<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    @Override
    public ParametersViewModel get() {
        return new ParametersViewModel(preferences.get());
    }

    public static PreferencesFactory create(Provider<SharedPreferences> preferences) {
        return new PreferencesFactory(preferences);
    }
}
