/*
 * Robolectric tests under StandInApp that run signup, the password reset by e-mail and logout
 * through the real screens. Each test then checks the result on the backend, through backendJson
 * and signIn, or on the session. The tests that create accounts build their addresses from
 * System.nanoTime, so each run gets an address of its own. setUp runs Rx io inline, and tearDown
 * closes the screens and resets Rx; the backend is left running.
 */
package com.beltarex.rib.ui.user

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.backendUrl
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.call
import com.beltarex.rib.ui.click
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.field
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.pwdreset.PwdResetActivity
import com.beltarex.rib.ui.screen
import com.beltarex.rib.ui.session
import com.beltarex.rib.ui.signIn
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.text
import com.beltarex.rib.ui.user.login.LoginActivity
import com.beltarex.rib.ui.user.signup.SignupActivity
import com.beltarex.rib.ui.views
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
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
        closeScreens()
        RxJavaPlugins.reset()
    }

    @Test
    fun signupWizardCreatesTheAccountOrShowsThatTheAddressIsRegistered() {
        val email = "signup" + System.nanoTime() + "@example.com"
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        idle()
        // The label's view is not clickable, so its parents are walked up to the first clickable
        // one.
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
        // The snackbar helper returns the message text, which must be the already-registered
        // string.
        assertEquals(signup.getString(R.string.ribgate_android_account_alreadyregistered), snackbar(signup))

        // Only the e-mail fields change; the retry reuses the name and password from the first
        // attempt.
        field(signup, R.string.ribgate_signin_email).editText!!.setText(email)
        field(signup, R.string.ribgate_signup_emailconfirm).editText!!.setText(email)
        create.performClick()
        eventually { signup.supportFragmentManager.fragments.any { it is VerifyEmailFragment } }

        assertTrue(signup.supportFragmentManager.fragments.single() is VerifyEmailFragment)
        // A successful signup leaves the app signed in.
        assertTrue(session().isLoggedIn())
        // A separate sign-in through the API reads back the stored name.
        assertEquals("Sam Signup", backendJson("users/me", signIn(email, "Signup123!").token).get("name").asString)
    }

    @Test
    fun passwordResetByEmailSetsANewPasswordThatSignsIn() {
        val email = "reset" + System.nanoTime() + "@example.com"
        // The account is created directly over HTTP, so only the reset itself runs through the
        // screens.
        call(Request.Builder().url(backendUrl() + "auth/signup")
            .post(RequestBody.create(MediaType.get("application/json"), """{"name":"Rita Reset","email":"$email","password":"Old12345!"}""")))
        val reset = Robolectric.buildActivity(PwdResetActivity::class.java).setup().get()
        idle()
        // Tab 1 must be selected before the e-mail field is looked up.
        views(reset.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        idle()
        val emailField = field(reset, R.string.ribgate_signin_email)
        emailField.editText!!.setText(email)
        // the phone tab's page beside it has its own send button
        generateSequence(emailField as View) { it.parent as? View }.firstNotNullOf { page ->
            views(page).filterIsInstance<Button>().singleOrNull { it.text == reset.getString(R.string.ribgate_forgot_send) }
        }.performClick()
        // A shown code field is taken as the send having gone through.
        eventually { views(reset.window.decorView).any { it is TextInputLayout && it.isShown && it.hint == reset.getString(R.string.ribgate_code_code) } }
        // The code is read from the backend, which keeps the last one sent to this address.
        field(reset, R.string.ribgate_code_code).editText!!.setText(StandInApp.backend.lastCodeFor(email))
        // The send label is reused to submit the code.
        button(reset, R.string.ribgate_forgot_send).performClick()
        eventually { views(reset.window.decorView).any { it is TextInputLayout && it.isShown && it.hint == reset.getString(R.string.ribgate_signin_password) } }
        field(reset, R.string.ribgate_signin_password).editText!!.setText("New12345!")
        button(reset, R.string.ribgate_newpassword_save).performClick()
        // signed out, the done screen's button carries the confirm label
        eventually { views(reset.window.decorView).any { it is Button && it.isShown && it.text == reset.getString(R.string.ribgate_passworddone_confirm) } }

        button(reset, R.string.ribgate_passworddone_confirm).performClick()

        // The confirm button opens LoginActivity from the reset screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
        // Signing in with the new password proves the reset was stored.
        assertEquals("Rita Reset", backendJson("users/me", signIn(email, "New12345!").token).get("name").asString)
    }

    @Test
    fun logoutFromTheSettingsOfTheGateListMenuEndsTheSessionAndRestartsTheApp() {
        signedIn("owner@example.com", "Owner1234!")
        val app = RuntimeEnvironment.getApplication()
        val main = screen(MainActivity::class.java).get()
        eventually { main.supportFragmentManager.fragments.any { it is GatesFragment } }

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings))
        idle()
        assertTrue(main.supportFragmentManager.fragments.last() is SettingsFragment)
        // Clicks the view with the logout label; a confirmation dialog must come up.
        click(main.window.decorView, main.getString(R.string.ribgate_settings_logout))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.ribgate_settings_logoutalertmessage), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Only the positive button logs out; idle lets that finish before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertFalse(session().isLoggedIn())
        // The restart is started on the application, not the activity, so the app's queue is
        // drained until the MainActivity intent. first throws if there is none.
        val start = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        // Only the two task flags are masked and compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, start.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Returns the first snackbar's first text, or null when no snackbar is shown, which is what
     * the signup test's wait checks for.
     */
    private fun snackbar(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<Snackbar.SnackbarLayout>().firstOrNull()
            ?.let { views(it).filterIsInstance<TextView>().first().text.toString() }
}
