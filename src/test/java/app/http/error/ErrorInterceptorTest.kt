/*
 * Checks what ErrorInterceptor reports to its error channel. A backend error body with code and
 * message is published as a DuckNetError and still returned unread to the caller. A response whose
 * body cannot be read as such an error, and a call that fails with an IOException, are each
 * reported as code -1 with the message given to the constructor. The IOException still reaches the
 * caller.
 */
package app.http.error

import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorInterceptorTest {

    private val server = MockWebServer()
    /**
     * A PublishSubject reaches only the observers already subscribed, so each test subscribes
     * before making any call.
     */
    private val errors = PublishSubject.create<DuckNetError>()
    private val client = OkHttpClient.Builder()
        .addInterceptor(ErrorInterceptor("no network").apply { httpErrorsChannel = errors })
        .build()

    @After
    fun stop() = server.shutdown()

    @Test
    fun backendErrorBodyGoesToTheChannelAndTheResponseStaysReadable() {
        val seen = errors.test()
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":2002,"message":"revoked"}"""))
        server.enqueue(MockResponse().setBody("""{"ok":true}"""))

        val failed = client.newCall(Request.Builder().url(server.url("/users/me")).build()).execute()
        val ok = client.newCall(Request.Builder().url(server.url("/users/me")).build()).execute()

        assertEquals(401, failed.code())
        // The interceptor's reading of the error body leaves it intact for the caller.
        assertEquals("""{"code":2002,"message":"revoked"}""", failed.body()!!.string())
        assertEquals("""{"ok":true}""", ok.body()!!.string())
        // The successful second response adds nothing to the channel.
        seen.assertValues(DuckNetError(2002, "revoked"))
    }

    @Test
    fun localFailureIsReportedWithCodeMinusOneAndRethrown() {
        val seen = errors.test()
        server.enqueue(MockResponse().setResponseCode(500).setBody("not json"))
        val url = server.url("/plants")

        // a body without code and message is a local failure, and the error response still comes back
        assertEquals(500, client.newCall(Request.Builder().url(url).build()).execute().code())
        // After shutdown the next call cannot connect and throws an IOException.
        server.shutdown()
        try {
            client.newCall(Request.Builder().url(url).build()).execute()
            fail("an unreachable server fails the call")
        } catch (expected: IOException) {
        }
        // One entry for the unparseable 500 body and one for the failed connection.
        seen.assertValues(DuckNetError(-1, "no network"), DuckNetError(-1, "no network"))
    }
}
