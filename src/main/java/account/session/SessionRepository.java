package account.session;

/**
 * Where the user's session (user id and token) is kept; implemented by
 * app.di.module.SessionPreferences.
 */
public interface SessionRepository {

    String getToken();

    String getUserId();

    boolean hasSession();

    void saveSession(String userId, String token);

    void clearSession();
}
