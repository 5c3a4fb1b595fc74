/*
 * Registers an account through HttpApi.signup and, on success, stores the returned user id and
 * token in SessionManager, so the new user is signed in at once. The Completable discards the
 * response body, and a failed call leaves the session untouched.
 */
package app.data.auth;

import account.session.SessionManager;
import com.beltarex.rib.data.http.HttpApi;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;

public class SignupRepository {

    private final HttpApi api;
    private final SessionManager session;

    SignupRepository(HttpApi api, SessionManager session) {
        this.api = api;
        this.session = session;
    }

    /**
     * When companyName is null, SignupRequest leaves its company block out, so a personal signup
     * can pass null for every company argument.
     */
    public Completable signup(String name, String email, String password, String companyCode, String companyName,
                       String officialName, String vatNumber, String address) {
        return api.signup(new SignupRequest(name, email, password, companyCode, companyName,
                                            officialName, vatNumber, address))
                .doOnSuccess(new Consumer<SignupResponse>() {
                    @Override
                    public void accept(SignupResponse response) throws Exception {
                        session.saveSession(response.user.id, response.token);
                    }
                })
                .ignoreElement();
    }
}
