/*
 * Robolectric tests under SeededBackendApp that drive the account screens end to end. Each test
 * then reads the backend's own record through backendJson to prove the change was stored. Most
 * tests sign in with signedIn, open a screen, fill fields found by their labels, click, and wait
 * with eventually or idle before asserting. The backend property reaches the app's server, whose
 * lastCodeFor supplies the codes the screens would send. setUp runs Rx io work on the calling
 * thread; tearDown closes the screens, resets Rx and stops the backend. The private helpers find
 * views by label or hint anywhere in the activity's view tree.
 */
package com.beltarex.rib.ui.user

import android.app.Activity
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.ui.pwdreset.PwdResetActivity
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.field
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.nextScreen
import com.beltarex.rib.ui.screen
import com.beltarex.rib.ui.session
import com.beltarex.rib.ui.signIn
import com.beltarex.rib.ui.text
import com.beltarex.rib.ui.user.login.LoginActivity
import com.beltarex.rib.ui.user.signup.SignupActivity
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment
import com.beltarex.rib.ui.views
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import ui.company.CompanyDataFragment
import ui.settings.SettingsFragment
import ui.user.verifyemail.VerifyEmailFragment
import ui.user.verifyphone.VerifyPhoneFragment

/**
 * The account jobs that change the account, from the screen each starts on, against the backend
 * stand-in: e-mail and phone verification with the signup's last steps, the installer's signup,
 * the password reset by phone, a refused login, and the settings' edits and links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class AccountEditJobsFromStartTest {

    /**
     * A getter, so each read asks the current application for its backend.
     */
    private val backend get() = (RuntimeEnvironment.getApplication() as SeededBackendApp).backend

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        closeScreens()
        RxJavaPlugins.reset()
        // Because this is in @After, the backend is stopped after every test, whether the test
        // passed or failed.
        backend.stop()
    }

    @Test
    fun unverifiedAccountVerifiesItsEmailWithAResentCodeThenItsPhoneAndFinishesTheSignup() {
        // The returned token is used below to read the account straight from the backend, past the
        // app.
        val token = signedIn("new@example.com", "Newuser1!")
        val main = screen(MainActivity::class.java).get()
        // A shown EditText with the code hint is taken as the e-mail verification screen being up.
        eventually { views(main.window.decorView).any { it.isShown && it is EditText && it.hint == main.getString(R.string.ribgate_code_code) } }

        button(main, R.string.ribgate_verifyemail_resend).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The resend goes through only after the dialog's positive button is clicked; the code
        // then appears on the backend for this address.
        eventually { backend.lastCodeFor("new@example.com") != null }
        // edit is used here instead of field, because this code field is matched as a bare
        // EditText by its own hint.
        edit(main, R.string.ribgate_code_code).setText(backend.lastCodeFor("new@example.com"))
        button(main, R.string.ribgate_verifyemail_verify).performClick()
        eventually { main.supportFragmentManager.fragments.any { it is VerifyPhoneFragment } }
        // The account's verified flag proves that the e-mail step reached the backend.
        assertTrue(backendJson("users/me", token).get("verified").asBoolean)

        val spinner = views(main.window.decorView).filterIsInstance<Spinner>().single()
        eventually { spinner.count > 0 }
        // single fails if the country list holds zero or several "Italy (+39)" entries.
        spinner.setSelection((0 until spinner.count).single { spinner.getItemAtPosition(it) == "Italy (+39)" })
        // idle lets the selection take effect before the phone number is typed.
        idle()
        field(main, R.string.ribgate_signup_phone).editText!!.setText("3471234567")
        button(main, R.string.ribgate_verifyphone_send).performClick()
        // Phone codes are keyed as prefix, bar, number, the same form that the phone_number check
        // below expects.
        eventually { backend.lastCodeFor("+39|3471234567") != null }
        field(main, R.string.ribgate_code_code).editText!!.setText(backend.lastCodeFor("+39|3471234567"))
        // The phone step's verify button carries the same label as the e-mail step's.
        button(main, R.string.ribgate_verifyemail_verify).performClick()
        eventually { views(main.window.decorView).any { it.isShown && it is Button && it.text == main.getString(R.string.ribgate_signup_next) } }
        // single requires the account to have exactly one identity after the phone step.
        val identity = backendJson("users/me", token).getAsJsonArray("identities").single().asJsonObject
        assertEquals("+39|3471234567", identity.get("phone_number").asString)
        assertTrue(identity.get("verified").asBoolean)

        button(main, R.string.ribgate_signup_next).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.single() is PermissionsFragment)
        button(main, R.string.ribgate_permissions_location).performClick()
        // Each permission button asks for its own permissions, and lastRequestedPermission shows
        // what that click asked for.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        button(main, R.string.ribgate_permissions_camera).performClick()
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        button(main, R.string.ribgate_permissions_continue).performClick()
        // Only the two task flags are masked and compared, so other flags on the restart intent do
        // not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            nextScreen(main, MainActivity::class.java).flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun settingsSaveTheCompanyDataOnTheBackend() {
        val token = signedIn("installer@example.com", "Installer1!")
        val main = settings()
        clickItem(main, R.string.ribgate_settings_company)
        // The company screen must be the last fragment in the manager.
        assertTrue(main.supportFragmentManager.fragments.last() is CompanyDataFragment)
        val name = field(main, R.string.ribgate_signup_businessname).editText!!
        // The field starts filled with the seeded installer's company name.
        assertEquals("Gates & Doors Ltd", name.text.toString())
        name.setText("Gates & Doors Srl")
        button(main, R.string.ribgate_company_save).performClick()
        // The return to SettingsFragment is taken as the save having finished.
        eventually { main.supportFragmentManager.fragments.last() is SettingsFragment }

        val company = backendJson("users/me", token).getAsJsonObject("company")
        assertEquals("Gates & Doors Srl", company.get("business_name").asString)
        // The address was not edited, so it must come through the save unchanged.
        assertEquals("1 Example Street, Brescia", company.get("address").asString)
    }

    @Test
    fun settingsSaveTheProfileName() {
        val token = signedIn("owner@example.com", "Owner1234!")
        val main = settings()
        clickItem(main, R.string.ribgate_settings_profile)
        val name = field(main, R.string.ribgate_profile_nominative).editText!!
        assertEquals("Olga Owner", name.text.toString())
        name.setText("Olga Oberti")
        button(main, R.string.ribgate_edit_save).performClick()
        eventually { main.supportFragmentManager.fragments.last() is SettingsFragment }

        // The new name must show on the settings screen as well as on the backend.
        assertTrue(shown(main).contains("Olga Oberti"))
        assertEquals("Olga Oberti", backendJson("users/me", token).get("name").asString)
    }

    @Test
    fun settingsChangeThePasswordSoThatTheNewOneSignsIn() {
        signedIn("owner@example.com", "Owner1234!")
        val main = settings()
        clickItem(main, R.string.ribgate_settings_password)
        field(main, R.string.ribgate_signin_password).editText!!.setText("Changed123!")
        button(main, R.string.ribgate_newpassword_save).performClick()
        eventually { views(main.window.decorView).any { it.isShown && it is Button && it.text == main.getString(R.string.ribgate_passworddone_proceed) } }
        button(main, R.string.ribgate_passworddone_proceed).performClick()
        eventually { main.supportFragmentManager.fragments.any { it is GatesFragment } }

        // single shows that the gate list is now the only fragment, with the settings no longer in
        // the manager.
        assertTrue(main.supportFragmentManager.fragments.single() is GatesFragment)

        // Signing in through the API with the new password proves the password was stored.
        assertEquals("Olga Owner", backendJson("users/me", signIn("owner@example.com", "Changed123!").token).get("name").asString)
    }

    @Test
    fun installerSignupWithTheCompanyDataCreatesAnInstallerAccountWithItsCompany() {
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        idle()
        // The label's own view is not clickable, so the walk goes up its parents to the first
        // clickable one.
        generateSequence(text(signup, R.string.ribgate_signup_installer) as View) { it.parent as? View }.first { it.isClickable }.performClick()
        idle()
        field(signup, R.string.ribgate_signup_name).editText!!.setText("Ines Installer")
        field(signup, R.string.ribgate_signup_businessname).editText!!.setText("Ines Gates Srl")
        field(signup, R.string.ribgate_signup_address).editText!!.setText("2 Via Roma, Milano")
        field(signup, R.string.ribgate_signup_vat).editText!!.setText("IT01234567890")
        field(signup, R.string.ribgate_signup_phone).editText!!.setText("0301234567")
        button(signup, R.string.ribgate_signup_next).performClick()
        idle()
        field(signup, R.string.ribgate_signin_email).editText!!.setText("ines@example.com")
        field(signup, R.string.ribgate_signup_emailconfirm).editText!!.setText("ines@example.com")
        field(signup, R.string.ribgate_signin_password).editText!!.setText("Installer2!")
        button(signup, R.string.ribgate_signup_title).performClick()
        // Reaching VerifyEmailFragment is taken as the signup having been accepted.
        eventually { signup.supportFragmentManager.fragments.any { it is VerifyEmailFragment } }

        val me = backendJson("users/me", signIn("ines@example.com", "Installer2!").token)
        assertEquals("I", me.get("profile").asString)
        // The four company fields are compared as one list, so a failure shows them all together.
        assertEquals(listOf("Ines Gates Srl", "2 Via Roma, Milano", "IT01234567890", "0301234567"),
            listOf("business_name", "address", "vat_number", "phone_number").map { me.getAsJsonObject("company").get(it).asString })
    }

    @Test
    fun passwordResetByPhoneSetsANewPasswordThatSignsIn() {
        val reset = Robolectric.buildActivity(PwdResetActivity::class.java).setup().get()
        idle()
        val spinner = views(reset.window.decorView).filterIsInstance<Spinner>().single()
        eventually { spinner.count > 0 }
        // Items are compared through toString here, while the verification test compares the item
        // itself.
        spinner.setSelection((0 until spinner.count).single { spinner.getItemAtPosition(it).toString() == "Italy (+39)" })
        idle()
        val phone = field(reset, R.string.ribgate_signup_phone)
        phone.editText!!.setText("3330000002")
        // the e-mail tab's page beside it has its own send button
        generateSequence(phone as View) { it.parent as? View }.firstNotNullOf { page ->
            views(page).filterIsInstance<Button>().singleOrNull { it.text == reset.getString(R.string.ribgate_forgot_send) }
        }.performClick()
        // The code field appearing is taken as the send having gone through.
        eventually { shownField(reset, R.string.ribgate_code_code) }
        // The code is read right after the wait, so it must already be on the backend by the time
        // its field shows.
        field(reset, R.string.ribgate_code_code).editText!!.setText(backend.lastCodeFor("+39|3330000002"))
        // The same send label submits the code on this step.
        button(reset, R.string.ribgate_forgot_send).performClick()
        eventually { shownField(reset, R.string.ribgate_signin_password) }
        field(reset, R.string.ribgate_signin_password).editText!!.setText("ByPhone12!")
        button(reset, R.string.ribgate_newpassword_save).performClick()
        eventually { views(reset.window.decorView).any { it is Button && it.isShown && it.text == reset.getString(R.string.ribgate_passworddone_confirm) } }

        // The seeded owner account holds this phone number, so the new password must sign in as
        // the owner.
        assertEquals("Olga Owner", backendJson("users/me", signIn("owner@example.com", "ByPhone12!").token).get("name").asString)
    }

    @Test
    fun loginWithAWrongPasswordShowsTheBackendsErrorAndTheForgotLinkOpensTheReset() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        field(login, R.string.ribgate_signin_email).editText!!.setText("owner@example.com")
        field(login, R.string.ribgate_signin_password).editText!!.setText("Wrong1234!")
        button(login, R.string.ribgate_signin_title).performClick()
        // Any snackbar in the tree ends the wait; its text is checked below.
        eventually { views(login.window.decorView).any { it is Snackbar.SnackbarLayout } }

        val snackbar = views(login.window.decorView).filterIsInstance<Snackbar.SnackbarLayout>().single()
        // The expected text is the backend's error message, not a string resource.
        assertEquals("wrong e-mail or password", views(snackbar).filterIsInstance<TextView>().first().text.toString())
        assertFalse(session().isLoggedIn())

        button(login, R.string.ribgate_signin_forgot).performClick()
        nextScreen(login, PwdResetActivity::class.java)
    }

    @Test
    fun settingsLinksOpenTheirWebPages() {
        signedIn("owner@example.com", "Owner1234!")
        val main = settings()
        val opened = listOf(R.string.ribgate_settings_developer, R.string.ribgate_settings_vendor).map { label ->
            clickItem(main, label)
            // Activities started by the click are drained until the first ACTION_VIEW one. The
            // sequence ends at null, so first throws if the click opened no such activity.
            generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data.toString()
        }
        // The order of the links matches the order of the labels clicked.
        assertEquals(listOf("https://developer.example", "http://www.vendor.example"), opened)
    }

    /** The gate list's menu → settings. */
    private fun settings(): MainActivity {
        val main = screen(MainActivity::class.java).get()
        // The menu is clicked only once the gate list is up.
        eventually { main.supportFragmentManager.fragments.any { it is GatesFragment } }
        // clickMenuItem returns false when no item handles this id, which fails the assertion.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings))
        idle()
        return main
    }

    /** Clicks the settings' item with this label that reacts to a click. */
    private fun clickItem(activity: Activity, label: Int) {
        // Several text views may carry the label. Each is walked up to its first ancestor with a
        // click listener, and single requires exactly one such match.
        views(activity.window.decorView).filter { it.isShown && it is android.widget.TextView && it.text == activity.getString(label) }
            .mapNotNull { generateSequence(it as View) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }.single().performClick()
        idle()
    }

    /**
     * Matches the TextInputLayout's hint, and only while it is shown, so hidden pages of the flow
     * do not count.
     */
    private fun shownField(activity: Activity, hint: Int) =
        views(activity.window.decorView).any { it is TextInputLayout && it.isShown && it.hint == activity.getString(hint) }

    /**
     * Unlike field, this looks for the EditText itself by its own hint.
     */
    private fun edit(activity: Activity, hint: Int): EditText =
        views(activity.window.decorView).filterIsInstance<EditText>().single { it.isShown && it.hint == activity.getString(hint) }
}
