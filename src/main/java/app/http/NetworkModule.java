/*
 * Builds the HTTP stack: provideOkHttpClient assembles an OkHttpClient from the constructor
 * settings, and provideRetrofit puts a given client and Gson behind the base URL. The factories in
 * this package call these methods, and Retrofit needs a client that has already been built. Each
 * method returns a new object on every call, including the ErrorChannel from provideService.
 */
package app.http;

import android.content.Context;

import app.http.error.ErrorChannel;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Provides an initialised instance of retrofit
 */
public class NetworkModule {
    private final HttpLoggingInterceptor.Level logLevel;
    private final File cacheDir;
    private final long cacheSize;
    private final String baseUrl;
    /**
     * Used only to back the persistent cookie store with SharedPreferences.
     */
    private final Context context;
    private final List<Interceptor> interceptors;

    /**
     * @param logLevel log level, null for no logging
     * @param cacheDir cache directory
     * @param cacheSize cache size in bytes
     * @param baseUrl base URL
     * @param interceptors input interceptors to be added
     */
    public NetworkModule(HttpLoggingInterceptor.Level logLevel, File cacheDir,
                         long cacheSize, String baseUrl, Context context, Interceptor... interceptors)
    {
        this.logLevel = logLevel;
        this.cacheDir = cacheDir;
        this.cacheSize = cacheSize;
        this.baseUrl = baseUrl;
        this.context = context;
        // Arrays.asList wraps the varargs array in a fixed-size list. With no interceptors passed
        // the list is empty, and adding to it would throw.
        this.interceptors = Arrays.asList(interceptors);
    }

    Retrofit provideRetrofit(Gson gson, OkHttpClient client)
    {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl)
                .callFactory(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
        ; // For Reactive-X, allows methods in service to return Observable<> messages
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;

    }

    OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        // A cache is added only when a directory and a positive size are both given. A size of 0
        // or a null directory means no HTTP caching.
        if (cacheDir != null && cacheSize > 0) {
            Cache cache = new Cache(cacheDir, cacheSize);
            okhttpBuilder.cache(cache);
        }
        // Caller interceptors are added first, then the Accept-Language and platform header
        // interceptors, and logging last. OkHttp runs them in that order, so the log shows headers
        // that the earlier interceptors set.
        okhttpBuilder.cookieJar(new PersistentCookieJar(
                new SetCookieCache(), new SharedPrefsCookiePersistor(context)))
                .interceptors().addAll(interceptors);
        okhttpBuilder.interceptors().add(new AcceptLanguageInterceptor());
        okhttpBuilder.interceptors().add(new PlatformHeaderInterceptor());
        if (logLevel != null) {
            // Sends every OkHttp log line to Timber at error priority under the tag "OkHttp". The
            // chosen level only controls how much gets logged.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Timber.tag("OkHttp").e(message);
                }
            });
            logging.setLevel(logLevel);
            okhttpBuilder.interceptors().add(logging);
        }

        OkHttpClient client = okhttpBuilder.build();
        return client;
    }

    ErrorChannel provideService()
    {
        return new ErrorChannel();
    }


}
