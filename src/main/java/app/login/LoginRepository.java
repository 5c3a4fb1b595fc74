/*
 * Logs a user in against the HTTP API and stores the returned session. login builds a Completable
 * that first validates the email and password when subscribed. On success it subscribes to the
 * HttpApi.login result and saves the user id and token into SessionManager. It then completes
 * without passing the response on.
 */
package app.login;

import com.beltarex.rib.data.http.HttpApi;

import app.bytes.InputValidator;
import account.session.SessionManager;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends requests to HTTP server and eventually saves user preferences
 */
public class LoginRepository {
    private final HttpApi httpApi;
    private final SessionManager userPreferences;

    LoginRepository(HttpApi httpApi, SessionManager userPreferences) {
        this.httpApi = httpApi;
        this.userPreferences = userPreferences;
    }

    /**
     * Sends login request to the server
     *
     * @param email    - user email
     * @param password - user password
     * @return completable completing on success, or emitting throwable on error
     */
    public Completable login(final String email, final String password) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Validation runs on the subscribing thread. The email is checked first, so when
                // both inputs are invalid the error message is "email".
                if (!InputValidator.isValidEmail(email)) {
                    emitter.onError(new IllegalArgumentException("email"));
                } else if (!InputValidator.isValidPassword(password)) {
                    emitter.onError(new IllegalArgumentException("password"));
                } else emitter.onComplete();
            }
        })
                .observeOn(Schedulers.io())
                .andThen(httpApi.login(new LoginRequest(email, password)))
                .doOnSuccess(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // The session is saved before completion is signalled, so subscribers see
                        // onComplete only once it is stored. An exception thrown here becomes the
                        // Completable's error.
                        userPreferences.saveSession(response.user.id, response.token);
                    }
                })
                .ignoreElement();
    }
}
