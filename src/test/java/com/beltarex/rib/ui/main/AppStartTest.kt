/*
 * Robolectric tests that drive the real activities from launch under StandInApp. Each test builds
 * a screen, clicks its views through the shared helpers, and then checks the next started
 * activity, the session or the text on screen. setUp makes Rx io work run on the calling thread,
 * and tearDown closes every screen and resets the Rx plugins before the next test. ownersGateList
 * is the shared path for the signed-in tests: it signs the owner in and waits until the owner's
 * gates appear.
 */
package com.beltarex.rib.ui.main

import android.content.Intent
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.button
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.field
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.idle
import com.beltarex.rib.ui.nextScreen
import com.beltarex.rib.ui.onboarding.OnboardingActivity
import com.beltarex.rib.ui.openGate
import com.beltarex.rib.ui.page
import com.beltarex.rib.ui.screen
import com.beltarex.rib.ui.session
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signedIn
import com.beltarex.rib.ui.user.login.LoginActivity
import com.beltarex.rib.ui.views
import com.ribind.ribgate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
        // Set globally before any activity is built. tearDown's reset undoes it so it does not
        // carry into other test classes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Screens are closed before the Rx reset, so work they do while closing still runs on the
        // trampoline.
        closeScreens()
        RxJavaPlugins.reset()
    }

    @Test
    fun withoutASessionTheLauncherOpensOnboardingWhoseSignInOpensLogin() {
        val main = screen(MainActivity::class.java).get()
        // With no session, MainActivity finishes at once instead of staying open.
        assertTrue(main.isFinishing)
        // The intent MainActivity started is reused to build OnboardingActivity, so onboarding
        // gets whatever extras the launcher put in it.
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
        // The trailing dot makes the address invalid, so the first click must set the field's
        // error and leave no session.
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
        // NEW_TASK with CLEAR_TASK makes the main screen replace the login in a fresh task. The
        // flags are compared whole here, not masked.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, nextScreen(login, MainActivity::class.java).flags)
    }

    @Test
    fun signedInWithPermissionsBluetoothAndLocationTheMainScreenRunsTheSetupAndListsTheGates() {
        val main = ownersGateList()

        // single also proves the gate list is the only fragment, not stacked on another.
        assertTrue(main.supportFragmentManager.fragments.single() is GatesFragment)
        // The shown text is the assertion message, so a failure prints what was on screen.
        assertTrue(shown(main).toString(), shown(main).containsAll(ownersGates))
    }

    @Test
    fun aGateOpenedFromTheListConnectsToItsUnitWhoseGateTheOpenCommandMoves() {
        // The finally block stops the units even when an assertion fails, so none are left running
        // for the next test.
        GateUnit.startForRun(RuntimeEnvironment.getApplication())
        // Robolectric's media player plays what it is told about: the command's click sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        try {
            val device = openGate(ownersGateList(), "Main gate")
            // Exactly one of the running units must carry this identifier.
            val unit = GateUnit.runUnits().single { it.identifier() == "FID01.RIBGATE.00042." }
            // The starting position is the baseline; the assertion only needs the position to grow
            // past it.
            val closed = unit.position()

            // The button is found by its content description and must be the only shown view with
            // that description.
            views(page(device)).single { it.isShown && it.contentDescription == device.getString(R.string.ribgate_command_open) }.performClick()

            eventually { unit.position() > closed }
            assertTrue(unit.position() > closed)
        } finally {
            GateUnit.stopRun()
        }
    }

    /**
     * Only containment is checked, so other gates may be listed as well.
     */
    private val ownersGates = listOf("Main gate", "My garage", "Ivan Installer")

    /** The owner signed in, with permissions granted, Bluetooth and location on: MainActivity until it lists the gates. */
    private fun ownersGateList(): MainActivity {
        // Signing in before MainActivity is built means it starts with a session rather than with
        // none.
        signedIn("owner@example.com", "Owner1234!")
        val main = screen(MainActivity::class.java).get()
        eventually { shown(main).containsAll(ownersGates) }
        return main
    }
}
