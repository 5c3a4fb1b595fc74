package app.recovery;

import com.beltarex.rib.data.http.HttpApi;

import app.bytes.InputValidator;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Responsible for interacting with API via HTTP requests
 */

public class RecoveryService {
    private final HttpApi httpApi;

    RecoveryService(HttpApi httpApi) {
        this.httpApi = httpApi;
    }

    /**
     * Requests OTP to be sent on email
     *
     * @param email - user email
     * @return completable emitting "complete" on success or throwable on error
     */
    public Completable requestEmailOtp(String email) {
        // An invalid email never reaches httpApi; the IllegalArgumentException carries no message.
        if (InputValidator.isValidEmail(email))
            return httpApi.requestOTP(new RequestOtpRequest(email, null));
        else return Completable.error(new IllegalArgumentException());
    }

    /**
     * Requests OTP to be sent via SMS
     *
     * @param phoneNumber - user phoneNumber
     * @return completable emitting "complete" on success or throwable on error
     */
    public Completable requestPhoneOtp(String phoneNumber) {
        // Same rule as email: an invalid number is never sent.
        if (InputValidator.isValidPhoneNumber(phoneNumber))
            return httpApi.requestOTP(new RequestOtpRequest(null, phoneNumber));
        else return Completable.error(new IllegalArgumentException());
    }

    /**
     * Confirm user OTP on server
     *
     * @param emailOrPhoneNumber - user email or phone number
     * @param code               - code to confirm
     * @return single emitting the token on success or throwable on error
     */
    public Single<String> confirmCode(String emailOrPhoneNumber, String code) {
        // The code must pass the same check as a login password.
        if (!InputValidator.isValidPassword(code))
            return Single.error(new IllegalArgumentException());
        ConfirmCodeRequest request;
        // Anything that is not a valid email is sent as a phone number with no phone check.
        // ConfirmCodeRequest takes the phone number first, so a leading null means email.
        if (InputValidator.isValidEmail(emailOrPhoneNumber))
            request = new ConfirmCodeRequest(null, emailOrPhoneNumber, code);
        else request = new ConfirmCodeRequest(emailOrPhoneNumber, null, code);
        return httpApi.confirmCode(request)
                .map(new Function<TokenResponse, String>() {
                    @Override
                    public String apply(TokenResponse tokenResponse) throws Exception {
                        // Returned as is, null included.
                        return tokenResponse.token;
                    }
                });
    }

    /**
     * Request password reset
     *
     * @param token       - valid auth token
     * @param newPassword - new password user entered
     * @return completable emitting "complete" on success or throwable on error
     */
    public Completable resetPassword(String token, String newPassword) {
        // The token is sent as "JWT <token>" and is not checked here; a null token becomes "JWT
        // null".
        if (InputValidator.isValidNewPassword(newPassword))
            return httpApi.resetPassword("JWT " + token, new ResetPasswordRequest(newPassword));
        else return Completable.error(new IllegalArgumentException());
    }
}
