/*
 * Body for a password reset, sent by Gson as a single new_password field.
 */
package app.recovery;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
    @SerializedName("new_password")
    public final String newPassword;

    public ResetPasswordRequest(String newPassword) {
        this.newPassword = newPassword;
    }
}
