/*
 * Body for requesting a one-time code; RecoveryService sets either email or phoneNumber and passes
 * null for the other.
 */
package app.recovery;

import com.google.gson.annotations.SerializedName;

public class RequestOtpRequest {
    @SerializedName("email")
    public final String email;
    @SerializedName("phone_number")
    public final String phoneNumber;

    public RequestOtpRequest(String email, String phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
}
