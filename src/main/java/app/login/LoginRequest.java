/*
 * Login request body, written by Gson as a JSON object with the fields email and password.
 */
package app.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email")
    public final String email;
    @SerializedName("password")
    public final String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
