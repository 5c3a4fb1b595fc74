/*
 * Sets up the application at startup. onCreate builds the HTTP interceptors, assembles the
 * AppComponent from its modules, injects this App, and finally hands injected objects back to the
 * interceptors. Injection constructs a LoggerInitializer, which plants the Timber trees, and a
 * CrashReporter, which starts Crashlytics, so those side effects happen inside component.inject.
 * The built component is kept in a static field for the rest of the app.
 */
package com.beltarex.rib.ui.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.http.NetworkModule;
import app.http.error.ErrorChannel;
import app.http.error.ErrorInterceptor;
import app.inject.AppModule;
import app.json.GsonProvider;
import app.device.MqttClientFactory;
import account.session.SessionManager;
import com.beltarex.rib.data.bluetooth.RIBBluetoothModule;
import com.beltarex.rib.data.http.ApiKey;
import com.beltarex.rib.data.http.AuthInterceptor;
import com.beltarex.rib.data.http.ForceCacheInterceptor;
import com.beltarex.rib.data.http.LogoutInterceptor;
import com.beltarex.rib.device.LogoutController;
import com.beltarex.rib.device.crashreporting.CrashReporter;
import com.beltarex.rib.device.logging.LoggerInitializer;
import com.ribind.ribgate.R;

import java.io.File;

import okhttp3.logging.HttpLoggingInterceptor;

public class App extends Application {

    LoggerInitializer loggerInitializer;

    CrashReporter crashReporter;

    SessionManager eventTracker;

    LogoutController deviceManager;

    ErrorChannel pushHelper;

    /**
     * Stays null until onCreate has run, so getComponent callers before that receive null.
     */
    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        File httpCacheDirectory = new File(getCacheDir(), "responses");

        AuthInterceptor authInterceptor = new AuthInterceptor();
        ErrorInterceptor errorInterceptor = new ErrorInterceptor(getString(R.string.ribgate_android_neterror));
        // The lambda reads deviceManager when a logout fires, not now. That field is set only by
        // component.inject below, so this relies on no logout being triggered before injection.
        LogoutInterceptor logout = new LogoutInterceptor((str) -> {
            deviceManager.logout(str);
            return null;
        });

        // The cloud hosts are settings whose defaults are the production hosts; runs and tests point
        // them at local stand-ins.
        String mqttHost = System.getProperty("ribgate.mqtt.host", "cloud.vendor.example");
        String restUrl = System.getProperty("ribgate.rest.url", "https://cloud.vendor.example/");

        component = DaggerAppComponent.builder()
                .setAppModule(new AppModule(this))
                .setGsonProvider(new GsonProvider(null))
                .setScanModule(new MqttClientFactory(mqttHost))
                .setBluetoothModule(new RIBBluetoothModule(this))
                .setNetworkModule(new NetworkModule(
                        (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                                ? HttpLoggingInterceptor.Level.BODY
                                : HttpLoggingInterceptor.Level.NONE,
                        httpCacheDirectory,
                        52428800L,
                        restUrl,
                        getApplicationContext(),
                        new ApiKey("API_KEY_PLACEHOLDER"),
                        authInterceptor,
                        new ForceCacheInterceptor(this),
                        errorInterceptor,
                        logout))
                .build();

        // Fills the five fields above from the component. The three steps below read those fields,
        // so they must stay after this call.
        component.inject(this);

        authInterceptor.setTokens(eventTracker);
        logout.setSessionManager(eventTracker);
        // Routes the interceptor's HTTP errors into the ErrorChannel's error stream, so whoever
        // listens to that channel sees them.
        errorInterceptor.httpErrorsChannel = pushHelper.getErrors();
    }
}
