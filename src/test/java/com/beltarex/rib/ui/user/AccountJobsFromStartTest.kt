package com.beltarex.rib.ui.user

import account.session.SessionManager
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.module.SessionPreferences
import app.login.LoginRequest
import app.login.LoginResponse
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.pwdreset.PwdResetActivity
import com.beltarex.rib.ui.user.login.LoginActivity
import com.beltarex.rib.ui.user.signup.SignupActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ui.settings.SettingsFragment
import ui.user.verifyemail.VerifyEmailFragment

/**
 * The account jobs from the screen each starts on, through its fragments, bindings and view models,
 * against the backend stand-in: signup, password reset, and logout from the settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class AccountJobsFromStartTest {

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun signupWizardCreatesTheAccountOrShowsThatTheAddressIsRegistered() {
        val email = "signup" + System.nanoTime() + "@example.com"
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        idle()
        generateSequence(text(signup, R.string.ribgate_signup_notinstaller) as View) { it.parent as? View }.first { it.isClickable }.performClick()
        idle()
        field(signup, R.string.ribgate_signup_name).editText!!.setText("Sam Signup")
        button(signup, R.string.ribgate_signup_next).performClick()
        idle()
        field(signup, R.string.ribgate_signin_email).editText!!.setText("owner@example.com")
        field(signup, R.string.ribgate_signup_emailconfirm).editText!!.setText("owner@example.com")
        field(signup, R.string.ribgate_signin_password).editText!!.setText("Signup123!")
        val create = button(signup, R.string.ribgate_signup_title)

        create.performClick()
        eventually { snackbar(signup) != null }
        assertEquals(signup.getString(R.string.ribgate_android_account_alreadyregistered), snackbar(signup))

        field(signup, R.string.ribgate_signin_email).editText!!.setText(email)
        field(signup, R.string.ribgate_signup_emailconfirm).editText!!.setText(email)
        create.performClick()
        eventually { signup.supportFragmentManager.fragments.any { it is VerifyEmailFragment } }

        assertTrue(signup.supportFragmentManager.fragments.single() is VerifyEmailFragment)
        assertTrue(session().isLoggedIn())
        assertEquals("Sam Signup", me(signIn(email, "Signup123!").token).get("name").asString)
    }

    @Test
    fun passwordResetByEmailSetsANewPasswordThatSignsIn() {
        val email = "reset" + System.nanoTime() + "@example.com"
        call(Request.Builder().url(StandInApp.backend.baseUrl() + "auth/signup")
            .post(RequestBody.create(MediaType.get("application/json"), """{"name":"Rita Reset","email":"$email","password":"Old12345!"}""")).build())
        val reset = Robolectric.buildActivity(PwdResetActivity::class.java).setup().get()
        idle()
        views(reset.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        idle()
        val emailField = field(reset, R.string.ribgate_signin_email)
        emailField.editText!!.setText(email)
        // the phone tab's page beside it has its own send button
        generateSequence(emailField as View) { it.parent as? View }.firstNotNullOf { page ->
            views(page).filterIsInstance<Button>().singleOrNull { it.text == reset.getString(R.string.ribgate_forgot_send) }
        }.performClick()
        eventually { views(reset.window.decorView).any { it is TextInputLayout && it.isShown && it.hint == reset.getString(R.string.ribgate_code_code) } }
        field(reset, R.string.ribgate_code_code).editText!!.setText(StandInApp.backend.lastCodeFor(email))
        button(reset, R.string.ribgate_forgot_send).performClick()
        eventually { views(reset.window.decorView).any { it is TextInputLayout && it.isShown && it.hint == reset.getString(R.string.ribgate_signin_password) } }
        field(reset, R.string.ribgate_signin_password).editText!!.setText("New12345!")
        button(reset, R.string.ribgate_newpassword_save).performClick()
        // signed out, the done screen's button carries the confirm label
        eventually { views(reset.window.decorView).any { it is Button && it.isShown && it.text == reset.getString(R.string.ribgate_passworddone_confirm) } }

        button(reset, R.string.ribgate_passworddone_confirm).performClick()

        assertEquals(LoginActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
        assertEquals("Rita Reset", me(signIn(email, "New12345!").token).get("name").asString)
    }

    @Test
    fun logoutFromTheSettingsOfTheGateListMenuEndsTheSessionAndRestartsTheApp() {
        signIn("owner@example.com", "Owner1234!").let { session().saveSession(it.user.id, it.token) }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { main.supportFragmentManager.fragments.any { it is GatesFragment } }

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings))
        idle()
        assertTrue(main.supportFragmentManager.fragments.last() is SettingsFragment)
        text(main, R.string.ribgate_settings_logout).let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.ribgate_settings_logoutalertmessage), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertFalse(session().isLoggedIn())
        val start = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, start.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** The backend's own sign-in with a password. */
    private fun signIn(email: String, password: String): LoginResponse = call(
        Request.Builder().url(StandInApp.backend.baseUrl() + "auth/signin")
            .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(LoginRequest(email, password)))).build()
    ).let { Gson().fromJson(it, LoginResponse::class.java) }

    private fun me(token: String) = JsonParser.parseString(
        call(Request.Builder().url(StandInApp.backend.baseUrl() + "users/me").header("Authorization", "JWT $token").build())
    ).asJsonObject

    private fun call(request: Request) = OkHttpClient().newCall(request).execute().use {
        assertTrue(it.toString(), it.isSuccessful)
        it.body()!!.string()
    }

    private fun session() = SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())))

    private fun snackbar(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<Snackbar.SnackbarLayout>().firstOrNull()
            ?.let { views(it).filterIsInstance<TextView>().first().text.toString() }

    private fun text(activity: Activity, text: Int): TextView =
        views(activity.window.decorView).filterIsInstance<TextView>().single { it.isShown && it.text == activity.getString(text) }

    private fun field(activity: Activity, hint: Int): TextInputLayout =
        views(activity.window.decorView).filterIsInstance<TextInputLayout>().single { it.isShown && it.hint == activity.getString(hint) }

    private fun button(activity: Activity, text: Int): Button =
        views(activity.window.decorView).filterIsInstance<Button>().single { it.isShown && it.text == activity.getString(text) }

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
