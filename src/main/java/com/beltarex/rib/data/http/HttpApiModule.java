/*
 * Dagger module that provides HttpApi by having Retrofit build a proxy implementing the interface.
 */
package com.beltarex.rib.data.http;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class HttpApiModule {

    @Provides
    HttpApi createApi(Retrofit retrofit) {
        return retrofit.create(HttpApi.class);
    }
}
