/*
 * Makes OkHttp answer requests from its cache instead of the network while the device has no
 * connected network, but only for requests whose path isCacheable accepts.
 */
package com.beltarex.rib.data.http

import android.content.Context
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class ForceCacheInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!context.isOnline() && request.isCacheable()) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
