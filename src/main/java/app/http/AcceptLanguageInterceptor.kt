/*
 * Tags each request with the default locale, once as Locale.toString() (such as en_US) and once as
 * the bare language (en).
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class AcceptLanguageInterceptor : Interceptor {
  /**
   * Read once on first use, so later locale changes are not sent.
   */
  private val locale: Locale by lazy { Locale.getDefault() }

  override fun intercept(chain: Interceptor.Chain): Response {
    val requestWithHeader = chain.request().newBuilder()
      .addHeader("Accept-Language", locale.toString())
      .addHeader("user-language", locale.language)
      .build()

    return chain.proceed(requestWithHeader)
  }
}
