/*
 * Body for the code confirmation request. The constructor takes the phone number before the email,
 * and RecoveryService fills exactly one of the two, leaving the other null.
 */
package app.recovery;

import com.google.gson.annotations.SerializedName;

public class ConfirmCodeRequest {
    @SerializedName("email")
    public final String email;
    @SerializedName("phone_number")
    public final String phoneNumber;
    @SerializedName("code")
    public final String code;

    public ConfirmCodeRequest(String phoneNumber, String email, String code) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.code = code;
    }
}
