/*
 * Adds a platform header with the value android to each request passing through.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response

class PlatformHeaderInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val requestWithHeader = chain.request().newBuilder()
      .addHeader("platform", "android")
      .build()

    return chain.proceed(requestWithHeader)
  }
}
