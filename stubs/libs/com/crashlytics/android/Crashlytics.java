// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, Fabric), which no registry serves any more.
// Once Fabric.with has started it, it keeps in memory what it is given (log lines, non-fatal exceptions, custom
// keys); before that, like the real kit, it drops them. Nothing is sent anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();
    private static final Map<String, Object> keys = new HashMap<>();

    public static void log(int priority, String tag, String message) {
        if (started()) {
            synchronized (logs) {
                logs.add(priority + "/" + tag + " " + message);
            }
        }
    }

    public static void logException(Throwable throwable) {
        if (started() && throwable != null) {
            synchronized (exceptions) {
                exceptions.add(throwable);
            }
        }
    }

    public static void setString(String key, String value) {
        setKey(key, value);
    }

    public static void setInt(String key, int value) {
        setKey(key, value);
    }

    private static void setKey(String key, Object value) {
        if (started()) {
            synchronized (keys) {
                keys.put(key, value);
            }
        }
    }

    private static boolean started() {
        return Fabric.isInitialized(Crashlytics.class);
    }

    /** The log lines kept so far ("priority/tag message"), for a test to read. */
    public static List<String> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** The non-fatal exceptions kept so far, for a test to read. */
    public static List<Throwable> getLoggedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    /** The custom keys set so far, for a test to read. */
    public static Map<String, Object> getKeys() {
        synchronized (keys) {
            return new HashMap<>(keys);
        }
    }
}
