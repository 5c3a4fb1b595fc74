/*
 * Signs users in by one-time code over HttpApi. The public methods only build a request, with null
 * in the unused phone or email slot, and pass it to requestOtp or confirmOtp. SessionManager is
 * the state the two share: confirmOtp writes the user id and token, and requestOtp reads that
 * token on later code requests.
 */
package app.data.auth;

import account.session.IdentitiesRepository;
import account.session.SessionManager;
import com.beltarex.rib.data.http.HttpApi;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;

public class AuthRepository implements IdentitiesRepository {

    private final HttpApi api;
    private final SessionManager session;

    AuthRepository(HttpApi api, SessionManager session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public Completable sendPhoneCode(String number) {
        OtpRequest request = new OtpRequest(number, null);
        return requestOtp(request);
    }

    @Override
    public Completable sendEmailCode(String email) {
        OtpRequest request = new OtpRequest(null, email);
        return requestOtp(request);
    }

    @Override
    public Completable verifyPhoneCode(String number, String code) {
        SignInRequest request = new SignInRequest(number, null, code);
        return confirmOtp(request);
    }



    /**
     * The token is read when this method runs, not on subscription. A stored token abc yields the
     * header value JWT abc; with no token the overload without a header is used.
     */
    private Completable requestOtp(OtpRequest request) {
        String token = session.getToken();
        Completable result;
        if (token != null) {
            result = this.api.requestOTP(String.format("JWT %s", token), request);
        } else {
            result = this.api.requestOTP(request);
        }
        return result;
    }

    @Override
    public Completable verifyEmailCode(String email, String code) {
        SignInRequest request = new SignInRequest(null, email, code);
        return confirmOtp(request);
    }

    /**
     * The session is saved only in doOnSuccess, so a failed confirmation leaves the stored
     * credentials as they were. An exception thrown while saving, such as from a null user, ends
     * the Completable with that error.
     */
    private Completable confirmOtp(SignInRequest request) {
        return api.confirmCode(request)
                  .doOnSuccess(new Consumer<TokenResponse>() {
                      @Override
                      public void accept(TokenResponse response) throws Exception {
                          session.saveSession(response.user.id, response.token);
                      }
                  }).ignoreElement();
    }
}
