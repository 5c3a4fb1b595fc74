package com.beltarex.rib.data.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's API key with every request.
 */
class ApiKey(private val key: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(HEADER, key)
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val HEADER = "x-api-key"
    }
}
