package app.login;

import com.beltarex.rib.data.http.HttpApi;

import app.bytes.InputValidator;
import app.session.SessionManager;
import f.c.e_2;
import f.c.i0.f_2;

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
    public f.c.b_2 login(final String email, final String password) {
        // httpApi.login(...) below is a method argument, so it and its LoginRequest are built when
        // login() is called, before either check has run. Email is checked before password, so
        // input failing both reports "email".
        return f.c.b_2.a(new e_2() {
            @Override
            public void a(f.c.c_2 emitter) throws Exception {
                if (!InputValidator.isValidEmail(email)) {
                    emitter.onError(new IllegalArgumentException("email"));
                } else if (!InputValidator.isValidPassword(password)) {
                    emitter.onError(new IllegalArgumentException("password"));
                } else emitter.onComplete();
            }
        })
                .a(f.c.p0.b_2.b())
                .a(httpApi.login(new LoginRequest(email, password)))
                .c(new f_2<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // A response without "user" leaves user null, and this line then throws
                        // NullPointerException.
                        userPreferences.saveSession(response.user.id, response.token);
                    }
                })
                .e();
    }
}
