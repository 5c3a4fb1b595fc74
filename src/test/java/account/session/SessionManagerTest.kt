/*
 * Checks that a session saved through SessionManager lives in the default shared preferences. A
 * second manager over the same store reads it back, and a clear from either manager is seen by
 * both.
 */
package account.session

import android.preference.PreferenceManager
import app.di.module.SessionPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionManagerTest {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun sessionIsSavedReadBackAndCleared() {
        val session = SessionManager(SessionPreferences(preferences))
        assertFalse(session.isLoggedIn())
        assertFalse(session.hasToken())

        session.saveSession("u-17", "tok-abc")

        // A fresh manager shows the values were persisted, not only held in the first instance.
        val again = SessionManager(SessionPreferences(preferences))
        assertTrue(again.isLoggedIn())
        assertTrue(again.hasToken())
        assertEquals("tok-abc", again.getToken())
        assertEquals("u-17", again.getUserId())
        // The topic read back equals the saved user id.
        assertEquals("u-17", again.getTopic())

        again.clearSession()
        // The first manager sees the clear done through the second, so its state is read from
        // preferences rather than kept in memory.
        assertFalse(session.isLoggedIn())
        assertNull(session.getToken())

        session.saveSession("u-18", "tok-def")
        session.clear()
        assertFalse(SessionManager(SessionPreferences(preferences)).isLoggedIn())
    }
}
