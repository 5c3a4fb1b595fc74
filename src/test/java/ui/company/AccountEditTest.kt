/*
 * Runs the company-data and profile edit view models against a BackendServer, over the same
 * network module, Retrofit and HttpApi the app builds. setUp puts all Rx io, computation and
 * main-thread work on the trampoline scheduler. The work that save() subscribes to therefore runs
 * on the calling thread, and the tests can assert right after it. setUp then wires UserSession and
 * AccountManager from the app's factories over that api, logs in and loads the user. Each view
 * model publishes to the navigation and messages subjects.
 */
package ui.company

import account.session.SessionManager
import account.session.UserSession
import android.preference.PreferenceManager
import app.account.AccountManager
import app.data.auth.AuthRepositoryFactory
import app.di.auth.AuthBindingFactory
import app.di.auth.AuthStoreFactory
import app.di.auth.ProfileModule
import app.di.auth.SignupBindingFactory
import app.di.module.SessionPreferences
import app.http.NetworkModule
import app.http.OkHttpClientFactory
import app.http.RetrofitFactory
import app.http.error.ErrorChannel
import app.http.error.ErrorInterceptor
import app.json.GsonFactory
import app.json.GsonProvider
import app.login.LoginRepositoryFactory
import app.navigation.GoBack
import app.navigation.Navigation
import app.ui.edit.ProfileEditViewModel
import app.ui.message.SnackbarMessage
import app.ui.message.UiMessage
import com.beltarex.rib.data.http.ApiKey
import com.beltarex.rib.data.http.AuthInterceptor
import com.beltarex.rib.data.http.ForceCacheInterceptor
import com.beltarex.rib.data.http.HttpApi
import com.beltarex.rib.data.http.HttpApiModule
import com.beltarex.rib.data.http.HttpApiProvider
import com.beltarex.rib.data.http.LogoutInterceptor
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * The settings' edit screens through their view models, against the backend stand-in over the
 * app's own HTTP stack: company data and the profile name are saved on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountEditTest {

    @get:Rule
    val cacheDir = TemporaryFolder()

    private lateinit var backend: BackendServer
    private lateinit var api: HttpApi
    private lateinit var userSession: UserSession
    private lateinit var accountManager: AccountManager
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * This session is shared by AuthInterceptor, LogoutInterceptor, the auth repository and the
     * login repository built in setUp.
     */
    private val session = SessionManager(SessionPreferences(prefs))
    /**
     * These are PublishSubjects, which keep nothing. Tests call test() on them before save(), or
     * the events would be lost.
     */
    private val navigation = PublishSubject.create<Navigation>()
    private val messages = PublishSubject.create<UiMessage>()

    @Before
    fun setUp() {
        // These overrides are global to RxJava. tearDown resets them so they do not leak into
        // later tests in the same JVM.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        backend = BackendServer.start(0)
        val module = NetworkModule(HttpLoggingInterceptor.Level.BASIC, cacheDir.root, 1_000_000L, backend.baseUrl(), context,
            ApiKey("key"), AuthInterceptor().apply { setTokens(session) }, ForceCacheInterceptor(context),
            ErrorInterceptor("no network").apply { httpErrorsChannel = ErrorChannel().errors },
            LogoutInterceptor { }.apply { sessionManager = session })
        val retrofit = RetrofitFactory.provideRetrofit(module, GsonFactory.provideGson(GsonProvider("yyyy-MM-dd'T'HH:mm:ssZ")),
            OkHttpClientFactory.provideOkHttpClient(module))
        api = HttpApiProvider.provideHttpApi(HttpApiModule(), retrofit)
        val profiles = ProfileModule()
        val accounts = SignupBindingFactory.create(profiles, AuthStoreFactory.create({ api }, { prefs })).get()
        val identities = AuthBindingFactory.create(profiles, AuthRepositoryFactory.create({ api }, { session })).get()
        userSession = UserSession(accounts, identities)
        accountManager = AccountManager(userSession, session)

        // setup() runs only after the login completes, over the same api and session.
        LoginRepositoryFactory.create({ api }, { session }).get().login("installer@example.com", "Installer1!").blockingAwait()
        userSession.setup().blockingAwait()
    }

    @After
    fun tearDown() {
        backend.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun companyDataIsSavedThenTheScreenGoesBack() {
        // init() runs before setChannels hands the view model the test's subjects.
        val viewModel = CompanyDataViewModel(accountManager, context).apply {
            init()
            setChannels(navigation, messages)
        }
        val navigated = navigation.test()
        val shown = messages.test()
        viewModel.name.value = "Gates & Co"
        viewModel.address.value = "1 Harbour Road"
        // vat is written with set(); the other fields are written through value.
        viewModel.vat.set("VAT-99")
        viewModel.phone.value = "+44|2070000000"

        viewModel.save()

        // The company is read back through the user session rather than from the view model's
        // fields.
        val company = userSession.setupAndGetUser().blockingGet().company!!
        assertEquals("Gates & Co", company.businessName)
        assertEquals("1 Harbour Road", company.address)
        assertEquals("VAT-99", company.vat)
        // Exactly one snackbar must be shown, with the success text from the app's resources.
        assertEquals(context.getString(com.ribind.ribgate.R.string.ribgate_company_success), (shown.values().single() as SnackbarMessage).text)
        assertTrue(navigated.values().single() is GoBack)
        // With the trampoline schedulers, loading has already ended when save() returns.
        assertFalse(viewModel.isLoading.get())
    }

    @Test
    fun aBlankCompanyNameIsRefusedBeforeAnyRequest() {
        val viewModel = CompanyDataViewModel(accountManager, context).apply {
            init()
            setChannels(navigation, messages)
        }
        val navigated = navigation.test()
        // A name of only whitespace counts as blank.
        viewModel.name.value = " "
        viewModel.address.value = "1 Harbour Road"
        viewModel.phone.value = "+44|2070000000"

        viewModel.save()

        // The error is held as the string resource id, not as text.
        assertEquals(com.ribind.ribgate.R.string.ribgate_android_company_invalidcompany, viewModel.name.error)
        // No GoBack or other navigation is emitted when validation fails.
        navigated.assertNoValues()
    }

    @Test
    fun profileNameIsSavedThroughTheEditScreen() {
        val viewModel = ProfileEditViewModel().apply {
            init()
            setChannels(navigation, messages)
            // setUp takes the current name, the function that saves a new one, and the message
            // text to show on success.
            setUp(userSession.requireUser().name, { name -> accountManager.updateName(name) }, "saved")
        }
        val navigated = navigation.test()
        val shown = messages.test()
        viewModel.text.value = "Ivo Installer"

        viewModel.save()

        // The name must be updated both in the cached user and in the user loaded again by
        // setupAndGetUser.
        assertEquals("Ivo Installer", userSession.requireUser().name)
        assertEquals("Ivo Installer", userSession.setupAndGetUser().blockingGet().name)
        // On success, successEvent holds Unit.
        assertEquals(Unit, viewModel.successEvent.value)
        assertEquals("saved", (shown.values().single() as SnackbarMessage).text)
        assertTrue(navigated.values().single() is GoBack)
    }
}
