package com.beltarex.rib.ui.main

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.gates.DeviceActivity
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.onboarding.OnboardingActivity
import com.beltarex.rib.ui.user.login.LoginActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.unit.GateUnit

/**
 * The app's start as the program joins it: MainActivity, onboarding, login, the gate list and a
 * gate's page, through the activities, fragments, bindings and the app's component, against the
 * backend stand-in and the control-unit stand-ins. Io work runs at once; the rest is given time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class AppStartTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun withoutASessionTheLauncherOpensOnboardingWhoseSignInOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.isFinishing)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, nextScreen(main, OnboardingActivity::class.java)).setup().get()
        idle()

        button(onboarding, R.string.ribgate_start_signin).performClick()

        nextScreen(onboarding, LoginActivity::class.java)
    }

    @Test
    fun loginWithTheTypedAccountSavesTheSessionAndRestartsTheMainScreenOrMarksABadAddress() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val email = field(login, R.string.ribgate_signin_email)
        email.editText!!.setText("owner@example.com.")
        field(login, R.string.ribgate_signin_password).editText!!.setText("Owner1234!")
        val loginButton = button(login, R.string.ribgate_signin_title)

        loginButton.performClick()
        idle()
        assertEquals(login.getString(R.string.ribgate_android_account_invalidemail), email.error)
        assertFalse(session().isLoggedIn())

        email.editText!!.setText("owner@example.com")
        loginButton.performClick()
        idle()
        assertNull(email.error)
        assertTrue(session().isLoggedIn())
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, nextScreen(login, MainActivity::class.java).flags)
    }

    @Test
    fun signedInWithPermissionsBluetoothAndLocationTheMainScreenRunsTheSetupAndListsTheGates() {
        val main = ownersGateList()

        assertTrue(main.supportFragmentManager.fragments.single() is GatesFragment)
        assertTrue(shown(main).toString(), shown(main).containsAll(ownersGates))
    }

    @Test
    fun aGateOpenedFromTheListConnectsToItsUnitWhoseGateTheOpenCommandMoves() {
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        // Robolectric's media player plays what it is told about: the command's click sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        try {
            val main = ownersGateList()
            views(main.window.decorView).filterIsInstance<TextView>().single { it.text == "Main gate" }.let { text ->
                generateSequence(text as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
            }
            val device = Robolectric.buildActivity(DeviceActivity::class.java, nextScreen(main, DeviceActivity::class.java)).setup().get()
            // The page in view (the pager keeps its neighbours' pages too), once it shows the unit's state
            val page = {
                views(device.window.decorView).filterIsInstance<ViewPager>().single().let { pager -> (0 until pager.childCount).map(pager::getChildAt).single { it.left == pager.scrollX } }
            }
            eventually { views(page()).any { it.isShown && it is TextView && it.text == device.getString(R.string.ribgate_peripheral_state_0) } }
            val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
            val closed = unit.position()

            views(page()).single { it.isShown && it.contentDescription == device.getString(R.string.ribgate_command_open) }.performClick()

            eventually { unit.position() > closed }
            assertTrue(unit.position() > closed)
        } finally {
            GateUnit.stopRun()
        }
    }

    private val ownersGates = listOf("Main gate", "My garage", "Ivan Installer")

    /** The owner signed in, with permissions granted, Bluetooth and location on: MainActivity until it lists the gates. */
    private fun ownersGateList(): MainActivity {
        signIn("owner@example.com", "Owner1234!")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { shown(main).containsAll(ownersGates) }
        return main
    }

    private fun shown(activity: Activity) = views(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /** A session as the login leaves it, taken straight from the backend stand-in. */
    private fun signIn(email: String, password: String) {
        val request = Request.Builder().url(StandInApp.backend.baseUrl() + "auth/signin")
            .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest(email, password)))).build()
        val response = OkHttpClient().newCall(request).execute().use { Gson().fromJson(it.body()!!.string(), LoginResponse::class.java) }
        session().saveSession(response.user.id, response.token)
    }

    private fun session() = SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())))

    private fun field(activity: Activity, hint: Int): TextInputLayout =
        views(activity.window.decorView).filterIsInstance<TextInputLayout>().single { it.hint == activity.getString(hint) }

    /** The started intent that opens one of the app's screens (a permission request is another). */
    private fun nextScreen(from: Activity, expected: Class<out Activity>): Intent {
        idle()
        val next = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component != null && !it.component!!.className.startsWith("org.robolectric") }
        assertEquals(expected.name, next.component!!.className)
        return next
    }

    private fun button(activity: Activity, text: Int): Button =
        views(activity.window.decorView).filterIsInstance<Button>().single { it.text == activity.getString(text) }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Runs the main looper until the condition holds, giving the app's background work time (at most 10 s). */
    private fun eventually(condition: () -> Boolean) {
        for (i in 0 until 100) {
            idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
