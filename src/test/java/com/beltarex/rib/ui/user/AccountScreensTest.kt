/*
 * Drives the login, signup, verification and password-reset view models end to end against a local
 * backend server, through the app's real OkHttp/Retrofit stack and session storage. setUp builds
 * one HttpApi per test and shares it with every repository factory, together with a single
 * SessionManager over the default shared preferences. Each view model is wired to the same
 * navigation and message subjects, so a test subscribes to those subjects and inspects what was
 * emitted after each call. The io and main-thread schedulers are swapped for trampoline, so every
 * call finishes before the next assertion runs.
 */
package com.beltarex.rib.ui.user

import account.session.SessionManager
import account.session.UserSession
import android.preference.PreferenceManager
import app.country.data.CountryJsonRepository
import app.data.auth.AuthRepositoryFactory
import app.data.auth.SignupRepositoryFactory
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
import app.navigation.ActivityNav
import app.navigation.FragmentNav
import app.navigation.Navigation
import app.recovery.RecoveryServiceFactory
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import app.ui.message.UiMessage
import com.beltarex.rib.data.http.ApiKey
import com.beltarex.rib.data.http.AuthInterceptor
import com.beltarex.rib.data.http.ForceCacheInterceptor
import com.beltarex.rib.data.http.HttpApi
import com.beltarex.rib.data.http.HttpApiModule
import com.beltarex.rib.data.http.HttpApiProvider
import com.beltarex.rib.data.http.LogoutInterceptor
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.pwdreset.code.CodeFragment
import com.beltarex.rib.ui.pwdreset.code.CodeViewModel_Factory
import com.beltarex.rib.ui.pwdreset.done.DoneFragment
import com.beltarex.rib.ui.pwdreset.password.PasswordFragment
import com.beltarex.rib.ui.pwdreset.password.PasswordViewModel_Factory
import com.beltarex.rib.ui.pwdreset.request.EmailViewModel_Factory
import com.beltarex.rib.ui.user.login.LoginViewModel_Factory
import com.beltarex.rib.ui.user.signup.details2.DetailsViewModelFactory
import com.beltarex.rib.ui.user.signup.finish.FinishFragment
import com.ribind.ribgate.R
import countries.CountryList
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import ui.user.verifyemail.VerifyEmailFragment
import ui.user.verifyemail.VerifyEmailViewModel
import ui.user.verifyphone.VerifyPhoneFragment
import ui.user.verifyphone.VerifyPhoneViewModel

/**
 * The account jobs through their view models, against the backend stand-in over the app's own
 * HTTP stack: login, signup, e-mail and phone verification, password reset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountScreensTest {

    /**
     * A fresh temporary folder for each test, handed to the network module as its directory in
     * setUp.
     */
    @get:Rule
    val cacheDir = TemporaryFolder()

    private lateinit var backend: BackendServer
    private lateinit var api: HttpApi
    private lateinit var userSession: UserSession
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * The session reads and writes the default shared preferences of the Robolectric application,
     * so the interceptors built in setUp and the isLoggedIn assertions see the same state.
     */
    private val session = SessionManager(SessionPreferences(prefs))
    /**
     * Both subjects are shared by every view model through wired(). PublishSubjects replay
     * nothing, so a test must call test() on them before the action whose output it checks.
     */
    private val navigation = PublishSubject.create<Navigation>()
    private val messages = PublishSubject.create<UiMessage>()

    @Before
    fun setUp() {
        // Trampoline runs io and main-thread work at once on the calling thread, so each view
        // model call has finished its network round trip by the time it returns; tearDown undoes
        // both hooks.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // A new backend is started for each test and stopped in tearDown. Its base URL is what the
        // HTTP stack calls, and lastCodeFor reads back the codes it recorded.
        backend = BackendServer.start(0)
        // AuthInterceptor and LogoutInterceptor get the same session the tests inspect, so a login
        // through any repository shows up in session.isLoggedIn().
        val module = NetworkModule(HttpLoggingInterceptor.Level.BASIC, cacheDir.root, 1_000_000L, backend.baseUrl(), context,
            ApiKey("key"), AuthInterceptor().apply { setTokens(session) }, ForceCacheInterceptor(context),
            ErrorInterceptor("no network").apply { httpErrorsChannel = ErrorChannel().errors },
            LogoutInterceptor { }.apply { sessionManager = session })
        val retrofit = RetrofitFactory.provideRetrofit(module, GsonFactory.provideGson(GsonProvider("yyyy-MM-dd'T'HH:mm:ssZ")),
            OkHttpClientFactory.provideOkHttpClient(module))
        // The lambdas passed to the factories below capture api, prefs and session. api is
        // assigned here, before the get() calls below can run any of them.
        api = HttpApiProvider.provideHttpApi(HttpApiModule(), retrofit)
        val profiles = ProfileModule()
        val accounts = SignupBindingFactory.create(profiles, AuthStoreFactory.create({ api }, { prefs })).get()
        val identities = AuthBindingFactory.create(profiles, AuthRepositoryFactory.create({ api }, { session })).get()
        // UserSession combines the signup-side and identity-side bindings; the verification tests
        // read user state through it.
        userSession = UserSession(accounts, identities)
    }

    @After
    fun tearDown() {
        // session.clear() removes any login a test left in shared preferences, and the plugin
        // resets give later tests their normal schedulers back.
        backend.stop()
        session.clear()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Runs init() first and then connects the shared subjects. It returns the same view model, so
     * it can be chained onto a factory's get().
     */
    private fun <T : BaseViewModel> T.wired(): T = apply {
        init()
        setChannels(navigation, messages)
    }

    /** What a fragment does with its arguments: hands them to the view model's package-private setter. */
    private fun Any.setArgument(setter: String, value: String?) =
        javaClass.getDeclaredMethod(setter, String::class.java).apply { isAccessible = true }.invoke(this, value)

    @Test
    fun loginSavesTheSessionAndOpensTheMainScreenOrMarksABadAddress() {
        val login = LoginViewModel_Factory.create({ LoginRepositoryFactory.create({ api }, { session }).get() }, { session }, { context }).get().wired()
        val navigated = navigation.test()

        // First attempt: a malformed address produces the invalid-email text in emailError, and
        // nothing is navigated.
        login.email.set("not-an-address")
        login.password.set("Owner1234!")
        login.login()
        assertEquals(context.getString(R.string.ribgate_android_account_invalidemail), login.emailError.get())
        navigated.assertNoValues()

        // The password is kept and only the address is corrected. The error clears, the session is
        // stored, and single() insists on exactly one navigation event: an ActivityNav to
        // MainActivity.
        login.email.set("owner@example.com")
        login.login()
        assertNull(login.emailError.get())
        assertTrue(session.isLoggedIn())
        assertEquals(MainActivity::class.java, (navigated.values().single() as ActivityNav).activity)
    }

    @Test
    fun signupWithARegisteredAddressShowsASnackbar() {
        // The name comes in through the package-private setter the fragment would call. The
        // address is one the backend already knows, so signUp() must end with exactly one
        // SnackbarMessage carrying the already-registered text and no navigation.
        val signup = DetailsViewModelFactory.create({ context }, { SignupRepositoryFactory.create({ api }, { session }).get() }, { session }).get().wired()
        val shown = messages.test()
        val navigated = navigation.test()
        signup.setArgument("setName", "Owner")
        signup.email.set("owner@example.com")
        signup.emailConfirmation.set("owner@example.com")
        signup.password.set("Another123!")

        signup.signUp()

        assertEquals(context.getString(R.string.ribgate_android_account_alreadyregistered), (shown.values().single() as SnackbarMessage).text)
        navigated.assertNoValues()
    }

    @Test
    fun emailVerificationWithTheSentCodeGoesOnToThePhone() {
        LoginRepositoryFactory.create({ api }, { session }).get().login("new@example.com", "Newuser1!").blockingAwait()
        val verify = VerifyEmailViewModel(userSession).wired()
        val navigated = navigation.test()
        assertEquals("new@example.com", verify.email.value)

        verify.requestVerification("new@example.com")
        // The code is the one the backend recorded for this address when requestVerification ran,
        // read back instead of typed.
        verify.code.value = backend.lastCodeFor("new@example.com")
        verify.verifyCode()

        assertTrue(userSession.setupAndGetUser().blockingGet().isValid)
        // Only the last navigation event is checked, so any earlier events do not fail the test.
        assertEquals(VerifyPhoneFragment::class.java, (navigated.values().last() as FragmentNav).fragment)
    }

    @Test
    fun phoneVerificationWithTheSentCodeFinishesTheSignup() {
        LoginRepositoryFactory.create({ api }, { session }).get().login("owner@example.com", "Owner1234!").blockingAwait()
        // The country list is read from the app's asset JSON, the same source CountryListTest
        // checks.
        val countries = CountryList(CountryJsonRepository(context, GsonFactory.provideGson(GsonProvider(null))))
        val verify = VerifyPhoneViewModel(userSession, countries, context).wired()
        val navigated = navigation.test()
        verify.initialize(true)
        // Italy is picked by its code from the loaded list, so the test does not depend on the
        // list's order.
        verify.selectCountry(verify.countries.indexOfFirst { it.code == "IT" })
        verify.phone.set("3331234567")

        verify.submitPhone()
        assertEquals(VerifyPhoneViewModel.Step.CODE, verify.step.get())
        // The backend files this code under the dial code and the number joined by '|', here +39
        // and 3331234567.
        verify.code.set(backend.lastCodeFor("+39|3331234567"))
        verify.submitCode()

        assertEquals(FinishFragment::class.java, (navigated.values().last() as FragmentNav).fragment)
    }

    @Test
    fun passwordResetByEmailSetsAPasswordThatLogsIn() {
        // One recovery service provider feeds all three view models. Each step's arguments reach
        // the next only through the extras of the previous FragmentNav, as a fragment would
        // receive them.
        val recovery = RecoveryServiceFactory.create { api }
        val navigated = navigation.test()
        val request = EmailViewModel_Factory.create({ recovery.get() }, { context }).get().wired()
        request.emailInput.set("owner@example.com")
        request.submit()
        val toCode = navigated.values().last() as FragmentNav
        assertEquals(CodeFragment::class.java, toCode.fragment)

        val code = CodeViewModel_Factory.create({ recovery.get() }, { context }).get().wired()
        // The address arrives as the fragment would get it: from the CodeFragment extras under the
        // email key.
        code.setArgument("setAddress", toCode.extras!!.getString("email"))
        code.codeInput.set(backend.lastCodeFor("owner@example.com"))
        code.submit()
        val toPassword = navigated.values().last() as FragmentNav
        assertEquals(PasswordFragment::class.java, toPassword.fragment)

        val password = PasswordViewModel_Factory.create({ recovery.get() }, { context }).get().wired()
        // The reset token comes from the PasswordFragment extras produced by the successful code
        // step.
        password.setArgument("setToken", toPassword.extras!!.getString("token"))
        password.passwordInput.set("Renewed123!")
        password.submit()
        assertEquals(DoneFragment::class.java, (navigated.values().last() as FragmentNav).fragment)

        // A new login with the changed password shows that the reset reached the backend;
        // blockingAwait throws if this login fails.
        LoginRepositoryFactory.create({ api }, { session }).get().login("owner@example.com", "Renewed123!").blockingAwait()
        assertTrue(session.isLoggedIn())
    }
}
