package com.beltarex.rib.ui.user

import android.app.Activity
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.backendJson
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.field
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.nextScreen
import com.beltarex.rib.ui.signIn
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
import ui.user.verifyphone.VerifyPhoneFragment

/**
 * The account jobs that change the account, from the screen each starts on, against the backend
 * stand-in: e-mail and phone verification with the signup's last steps, and the settings' edits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SeededBackendApp::class)
class AccountEditJobsFromStartTest {

    private val backend get() = (RuntimeEnvironment.getApplication() as SeededBackendApp).backend

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        backend.stop()
    }

    @Test
    fun unverifiedAccountVerifiesItsEmailWithAResentCodeThenItsPhoneAndFinishesTheSignup() {
        val token = signedIn("new@example.com", "Newuser1!")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { views(main.window.decorView).any { it.isShown && it is EditText && it.hint == main.getString(R.string.ribgate_code_code) } }

        button(main, R.string.ribgate_verifyemail_resend).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { backend.lastCodeFor("new@example.com") != null }
        edit(main, R.string.ribgate_code_code).setText(backend.lastCodeFor("new@example.com"))
        button(main, R.string.ribgate_verifyemail_verify).performClick()
        eventually { main.supportFragmentManager.fragments.any { it is VerifyPhoneFragment } }
        assertTrue(backendJson("users/me", token).get("verified").asBoolean)

        val spinner = views(main.window.decorView).filterIsInstance<Spinner>().single()
        eventually { spinner.count > 0 }
        spinner.setSelection((0 until spinner.count).single { spinner.getItemAtPosition(it) == "Italy (+39)" })
        idle()
        field(main, R.string.ribgate_signup_phone).editText!!.setText("3471234567")
        button(main, R.string.ribgate_verifyphone_send).performClick()
        eventually { backend.lastCodeFor("+39|3471234567") != null }
        field(main, R.string.ribgate_code_code).editText!!.setText(backend.lastCodeFor("+39|3471234567"))
        button(main, R.string.ribgate_verifyemail_verify).performClick()
        eventually { views(main.window.decorView).any { it.isShown && it is Button && it.text == main.getString(R.string.ribgate_signup_next) } }
        val identity = backendJson("users/me", token).getAsJsonArray("identities").single().asJsonObject
        assertEquals("+39|3471234567", identity.get("phone_number").asString)
        assertTrue(identity.get("verified").asBoolean)

        button(main, R.string.ribgate_signup_next).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.single() is PermissionsFragment)
        button(main, R.string.ribgate_permissions_location).performClick()
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        button(main, R.string.ribgate_permissions_camera).performClick()
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        button(main, R.string.ribgate_permissions_continue).performClick()
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            nextScreen(main, MainActivity::class.java).flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun settingsSaveTheCompanyDataOnTheBackend() {
        val token = signedIn("installer@example.com", "Installer1!")
        val main = settings()
        clickItem(main, R.string.ribgate_settings_company)
        assertTrue(main.supportFragmentManager.fragments.last() is CompanyDataFragment)
        val name = field(main, R.string.ribgate_signup_businessname).editText!!
        assertEquals("Gates & Doors Ltd", name.text.toString())
        name.setText("Gates & Doors Srl")
        button(main, R.string.ribgate_company_save).performClick()
        eventually { main.supportFragmentManager.fragments.last() is SettingsFragment }

        val company = backendJson("users/me", token).getAsJsonObject("company")
        assertEquals("Gates & Doors Srl", company.get("business_name").asString)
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

        assertTrue(main.supportFragmentManager.fragments.single() is GatesFragment)

        assertEquals("Olga Owner", backendJson("users/me", signIn("owner@example.com", "Changed123!").token).get("name").asString)
    }

    /** The gate list's menu → settings. */
    private fun settings(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        eventually { main.supportFragmentManager.fragments.any { it is GatesFragment } }
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings))
        idle()
        return main
    }

    /** Clicks the settings' item with this label that reacts to a click. */
    private fun clickItem(activity: Activity, label: Int) {
        views(activity.window.decorView).filter { it.isShown && it is android.widget.TextView && it.text == activity.getString(label) }
            .mapNotNull { generateSequence(it as View) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }.single().performClick()
        idle()
    }

    private fun edit(activity: Activity, hint: Int): EditText =
        views(activity.window.decorView).filterIsInstance<EditText>().single { it.isShown && it.hint == activity.getString(hint) }
}
