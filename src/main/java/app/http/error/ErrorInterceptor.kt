package app.http.error

import io.reactivex.subjects.Subject
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ErrorInterceptor(private val localError: String) : Interceptor {

  /**
   * Must be set before the first request, including for the catch path.
   */
  lateinit var httpErrorsChannel: Subject<DuckNetError>

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val path = request.url().url().toString()

    try {
      val response = chain.proceed(request)
      val body = response.body()
      // Reading the body consumes it, so the response is rebuilt with the read content
      val content = body?.string() ?: ""

      // Success and error responses both get a rebuilt body.
      return if (response.isSuccessful) {
        response.newBuilder().body(ResponseBody.create(body?.contentType(), content)).build()
      } else {
        // A non-JSON body, or one without code or message, is reported as a local error and the
        // HTTP error response is still returned.
        try {
          val errorJson = JSONObject(content)
          val code: Int = errorJson.getInt("code")
          val message: String = errorJson.getString("message")
          Timber.w(
            """
            HTTP error
            path: $path
            code: $code
            message: $message
            """.trimIndent()
          )
          httpErrorsChannel.onNext(DuckNetError(code, message))
        } catch (ex: JSONException) {
          Timber.e(ex)
          httpErrorsChannel.onNext(DuckNetError(-1, localError))
        }
        response.newBuilder().body(ResponseBody.create(body?.contentType(), content)).build()
      }
    } catch (ex: Exception) {
      Timber.e(ex)
      httpErrorsChannel.onNext(DuckNetError(-1, localError))
      // Rethrown after reporting, so the caller still sees the failure.
      throw ex
    }
  }
}
