package app.inject;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Supplies the application context and default shared preferences to the providers in this
 * package.
 */
public class AppModule {
    private final Context context;

    /**
     * Create a new injection AppModule.
     *
     * @param application The base application.
     */
    public AppModule(Application application) {
        // Only the application-wide context is kept, never the Application passed in.
        context = application.getApplicationContext();
    }

    /**
     * Return the application context.
     *
     * @return context
     */
    Context getContext() {
        return context;
    }

    SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
