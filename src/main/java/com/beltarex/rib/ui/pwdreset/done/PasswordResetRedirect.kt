/*
 * A view model run after a password reset: a logged-in user goes to the gates list with the back
 * stack cleared, and anyone else is sent to the login activity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.beltarex.rib.ui.pwdreset.done

import android.content.Intent
import account.session.SessionManager
import app.navigation.cleanBackStack
import app.navigation.goToActivity
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.user.login.LoginActivity

class PasswordResetRedirect constructor(sessionManager: SessionManager)
    : BaseViewModel() {

    /**
     * Read once when the object is built, so redirect acts on that snapshot even if the session
     * changes later.
     */
    val loggedIn = sessionManager.isLoggedIn()

    fun redirect() {
        if (loggedIn) {
            cleanBackStack(navigationChannel)
            goToFragment(navigationChannel, GatesFragment::class.java, null, false)
        } else {
            goToActivity(navigationChannel, LoginActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
