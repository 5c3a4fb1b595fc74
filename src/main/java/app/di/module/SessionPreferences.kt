/*
 * Keeps the session token and user id in SharedPreferences under SESSION and USERID. hasSession
 * checks only the token key, so a stored user id without a token counts as no session. saveSession
 * writes both values in one apply() edit, and clearSession removes just these two keys.
 */
package app.di.module

import android.content.SharedPreferences
import account.session.SessionRepository

class SessionPreferences(private val sharedPreferences: SharedPreferences) : SessionRepository {

    override fun getToken(): String? = sharedPreferences.getString(KEY_SESSION, null)

    override fun getUserId(): String? =
        sharedPreferences.getString(KEY_USER_ID, null)

    override fun hasSession(): Boolean =
        sharedPreferences.contains(KEY_SESSION)

    override fun saveSession(userId: String, token: String) {
        sharedPreferences.edit().putString(KEY_USER_ID, userId).putString(KEY_SESSION, token).apply()
    }

    override fun clearSession() {
        sharedPreferences.edit().run {
            remove(KEY_USER_ID)
            remove(KEY_SESSION)
            apply()
        }
    }

    companion object {
        private const val KEY_SESSION = "SESSION"
        private const val KEY_USER_ID = "USERID"
    }


}
