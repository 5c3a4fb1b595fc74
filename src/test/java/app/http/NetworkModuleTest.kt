/*
 * Builds the HttpApi the way the app does, from NetworkModule through the OkHttp and Retrofit
 * factories, and sends it to a MockWebServer. The session, error channel and logout callback are
 * shared with each test, so requests can be checked against session state. One test checks the
 * headers on every request and that Authorization appears only once a session is saved. The other
 * checks that a 401 logs out only when its body carries code 2002.
 */
package app.http

import account.session.SessionManager
import android.preference.PreferenceManager
import app.di.module.SessionPreferences
import app.http.error.ErrorChannel
import app.http.error.ErrorInterceptor
import app.json.GsonFactory
import app.json.GsonProvider
import com.beltarex.rib.data.http.ApiKey
import com.beltarex.rib.data.http.AuthInterceptor
import com.beltarex.rib.data.http.ForceCacheInterceptor
import com.beltarex.rib.data.http.HttpApi
import com.beltarex.rib.data.http.HttpApiModule
import com.beltarex.rib.data.http.HttpApiProvider
import com.beltarex.rib.data.http.LogoutInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The REST client as App builds it: NetworkModule's own OkHttp client with App's interceptors,
 * against a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkModuleTest {

    /**
     * A fresh directory for NetworkModule's HTTP cache in each test.
     */
    @get:Rule
    val cacheDir = TemporaryFolder()

    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    private val session = SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(context)))
    private val errors = ErrorChannel()
    /**
     * Collects the values LogoutInterceptor passes to its callback; the second test expects the
     * user id.
     */
    private val loggedOut = mutableListOf<String>()

    /**
     * Creates a new client for each call. Tokens are not copied when it is built: the first test
     * saves a session after creating the api and the next request still carries the token.
     */
    private fun api(): HttpApi {
        val auth = AuthInterceptor().apply { setTokens(session) }
        val errorInterceptor = ErrorInterceptor("no network").apply { httpErrorsChannel = errors.errors }
        val logout = LogoutInterceptor { loggedOut.add(it) }.apply { sessionManager = session }
        val module = NetworkModule(HttpLoggingInterceptor.Level.BODY, cacheDir.root, 1_000_000L,
            server.url("/").toString(), context,
            ApiKey("key-1"), auth, ForceCacheInterceptor(context), errorInterceptor, logout)
        val retrofit = RetrofitFactory.provideRetrofit(module, GsonFactory.provideGson(GsonProvider(null)),
            OkHttpClientFactory.provideOkHttpClient(module))
        return HttpApiProvider.provideHttpApi(HttpApiModule(), retrofit)
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun everyRequestCarriesTheAppHeadersAndTheSessionToken() {
        val api = api()
        // MockWebServer answers in queue order, one response per request, so the two calls each
        // get one.
        server.enqueue(MockResponse().setBody("""{"user_id":"u-17","name":"Anna","verified":true}"""))
        server.enqueue(MockResponse().setBody("""{"user_id":"u-17","name":"Anna","verified":true}"""))

        assertEquals("Anna", api.getUserProfile().blockingGet().name)
        val anonymous = server.takeRequest()
        // The session is saved between the two calls on the same api instance, which is what makes
        // the second request signed in.
        session.saveSession("u-17", "tok-abc")
        api.getUserProfile().blockingGet()
        val signedIn = server.takeRequest()

        assertEquals("/users/me", anonymous.path)
        assertEquals("android", anonymous.getHeader("platform"))
        assertEquals("key-1", anonymous.getHeader(ApiKey.HEADER))
        // Accept-Language carries the whole locale, for example "en_US", while user-language
        // carries only the language, "en".
        assertEquals(java.util.Locale.getDefault().toString(), anonymous.getHeader("Accept-Language"))
        assertEquals(java.util.Locale.getDefault().language, anonymous.getHeader("user-language"))
        assertNull(anonymous.getHeader("Authorization"))
        assertEquals("JWT tok-abc", signedIn.getHeader("Authorization"))
    }

    @Test
    fun revokedSessionLogsOutOnlyOn401WithCode2002() {
        val api = api()
        session.saveSession("u-17", "tok-abc")
        // Both answers are 401, but only the second carries code 2002.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":2001,"message":"wrong password"}"""))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":2002,"message":"revoked"}"""))

        // await() blocks until the call has failed, so the session can be checked right after.
        api.getGates().test().await().assertError(retrofit2.HttpException::class.java)
        assertTrue(session.isLoggedIn())
        assertTrue(loggedOut.isEmpty())

        api.getGates().test().await().assertError(retrofit2.HttpException::class.java)
        assertFalse(session.isLoggedIn())
        assertEquals(listOf("u-17"), loggedOut)
        // Two requests in total: neither 401 was retried.
        assertEquals(2, server.requestCount)
    }
}
