/*
 * Builds Gson instances that read and write dates with one pattern fixed at construction.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Common module for providing {@link Gson} object
 */
public class GsonProvider {
    /**
     * toPattern gives back the literal the format was built from, and Z stands for a numeric zone
     * offset.
     */
    private static final String DEFAULT_DATE_PATTERN =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).toPattern();

    private final String datePattern;

    /**
     * @param datePattern optional date format
     */
    public GsonProvider(String datePattern) {
        // A null argument falls back to the default pattern, so datePattern is never null.
        this.datePattern = datePattern == null ? DEFAULT_DATE_PATTERN : datePattern;
    }

    Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat(datePattern);
        return builder.create();
    }
}
