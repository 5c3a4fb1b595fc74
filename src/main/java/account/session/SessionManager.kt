package account.session

/**
 * The user's session as the app sees it: the token that authorizes REST calls, the user id it
 * belongs to, and whether someone is logged in. Stored through [SessionRepository].
 */
class SessionManager(private val repository: SessionRepository) {

    fun getToken(): String? = repository.getToken()

    fun hasToken(): Boolean = repository.getToken() != null

    fun isLoggedIn(): Boolean = repository.hasSession()

    fun saveSession(userId: String, token: String) = repository.saveSession(userId, token)

    fun getUserId(): String = repository.getUserId().orEmpty()

    /**
     * The push topic of the logged-in user is the user id.
     */
    fun getTopic(): String? = repository.getUserId()

    fun clearSession() = repository.clearSession()

    fun clear() = repository.clearSession()
}
