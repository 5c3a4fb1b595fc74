/*
 * Builds a signed-in network and gates stack for view-model tests. The constructor starts a
 * BackendServer on a free port and wires the interceptors, Retrofit and HttpApi to its base URL.
 * It then logs in with the given credentials and stores the token before GatesManager is built.
 * attach gives a view model the two PublishSubject channels that the TestObservers record, and
 * gate fetches one gate by id through GatesManager. Construction replaces the global Rx io and
 * main-thread scheduler handlers, so stop must be called after each test to shut the server and
 * reset both plugins.
 */
package com.beltarex.rib.ui.gates

import account.session.SessionManager
import account.session.UserSession
import android.preference.PreferenceManager
import app.access.AccessController
import app.data.auth.AuthRepositoryFactory
import app.data.model.ItemApiFactory
import app.di.module.SessionPreferences
import app.http.NetworkModule
import app.http.OkHttpClientFactory
import app.http.RetrofitFactory
import app.http.error.ErrorChannel
import app.http.error.ErrorInterceptor
import app.json.GsonFactory
import app.json.GsonProvider
import app.login.LoginRequest
import app.navigation.Navigation
import app.ui.base.BaseViewModel
import app.ui.message.UiMessage
import com.beltarex.rib.data.http.ApiKey
import com.beltarex.rib.data.http.AuthInterceptor
import com.beltarex.rib.data.http.ForceCacheInterceptor
import com.beltarex.rib.data.http.HttpApi
import com.beltarex.rib.data.http.HttpApiModule
import com.beltarex.rib.data.http.HttpApiProvider
import com.beltarex.rib.data.http.LogoutInterceptor
import gates.GatesManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.observers.TestObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer
import java.io.File
import javax.inject.Provider

/**
 * The gate screens' data stack as App builds it (NetworkModule, HttpApi, the remote GateRepository
 * from its Dagger factory, GatesManager), signed in to the local backend stand-in. Rx runs
 * synchronously; the main looper is left to the test.
 */
class GatesBackend(cacheDir: File, email: String, password: String) {
    /**
     * Port 0 lets the server pick a free port, and baseUrl() below feeds that address into
     * NetworkModule.
     */
    val server: BackendServer = BackendServer.start(0)
    val context = RuntimeEnvironment.getApplication()
    val api: HttpApi
    val gatesManager: GatesManager
    val navigation: TestObserver<Navigation>
    val messages: TestObserver<UiMessage>
    private val navigationChannel = PublishSubject.create<Navigation>()
    private val messageChannel = PublishSubject.create<UiMessage>()

    init {
        // Trampoline runs io and main-thread work on the calling thread, so blockingGet and the
        // TestObservers see results without waiting. These handlers stay global until stop resets
        // them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val session = SessionManager(SessionPreferences(preferences))
        // The interceptor takes its tokens from this same SessionManager, the one that saveSession
        // fills after login.
        val auth = AuthInterceptor().apply { setTokens(session) }
        val errorInterceptor = ErrorInterceptor("no network").apply { httpErrorsChannel = ErrorChannel().errors }
        val logout = LogoutInterceptor { }.apply { sessionManager = session }
        val module = NetworkModule(HttpLoggingInterceptor.Level.NONE, cacheDir, 1_000_000L, server.baseUrl(), context,
            ApiKey("key-1"), auth, ForceCacheInterceptor(context), errorInterceptor, logout)
        val retrofit = RetrofitFactory.provideRetrofit(module, GsonFactory.provideGson(GsonProvider(null)),
            OkHttpClientFactory.provideOkHttpClient(module))
        api = HttpApiProvider.provideHttpApi(HttpApiModule(), retrofit)
        // Login runs before any session is saved. A failed login makes blockingGet throw, so the
        // constructor fails.
        val login = api.login(LoginRequest(email, password)).blockingGet()
        // This must come before any gate request below, since those go out through the same
        // session.
        session.saveSession(login.user.id, login.token)
        val accounts = app.di.auth.GateRepository(api, preferences)
        // Each Provider returns the same api and session instances built above, so all
        // repositories share one client.
        gatesManager = GatesManager(ItemApiFactory.create(Provider { api }).get(), AccessController(UserSession(accounts, AuthRepositoryFactory(Provider { api }, Provider { session }).get())))
        // Subscribing now records events sent after construction; PublishSubject does not replay,
        // so earlier events would be lost to these observers.
        navigation = navigationChannel.test()
        messages = messageChannel.test()
    }

    /**
     * Returns the same view model, so a test can attach one inline where it builds it.
     */
    fun <T : BaseViewModel> attach(viewModel: T): T = viewModel.apply {
        init()
        setChannels(navigationChannel, messageChannel)
    }

    /**
     * Blocks for the signed-in user's gate list. single throws if no gate, or more than one gate,
     * has this id.
     */
    fun gate(id: String) = gatesManager.getMyGates().blockingGet().single { it.id == id }

    /**
     * Must run after each test: the resets restore the default schedulers that init replaced,
     * which would otherwise stay on trampoline for later tests.
     */
    fun stop() {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}
