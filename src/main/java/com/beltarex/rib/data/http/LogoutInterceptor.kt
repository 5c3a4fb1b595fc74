/*
 * Watches each response for an HTTP 401 whose JSON error code is 2002, then clears the stored
 * session and passes the previous user id to onLogout. The body is read once, so it is rebuilt
 * into a fresh response that callers can still read; a 401 body that isn't JSON makes parseError
 * throw out of intercept.
 */
package com.beltarex.rib.data.http

import account.session.SessionManager
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class LogoutInterceptor(private val onLogout: (userId: String) -> Unit): Interceptor {
    /**
     * Must be assigned before a 401 with code 2002 arrives, or reading it throws.
     */
    public lateinit var sessionManager: SessionManager

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestOriginal = chain.request()
        val responseOriginal = chain.proceed(requestOriginal)

        val mediaType = responseOriginal.body()?.contentType()
        val bodyString = responseOriginal.body()?.string() ?: ""

        if (!responseOriginal.isSuccessful && responseOriginal.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            val code = parseError(bodyString).first
            if (code == 2002) {

                Timber.w("Received HTTP code 2002. Logging out...")

                val userId = sessionManager.getUserId()
                sessionManager.clearSession()

                onLogout(userId)
            }
        }

        return responseOriginal.newBuilder()
            .body(ResponseBody.create(mediaType, bodyString))
            .build()
    }
}
