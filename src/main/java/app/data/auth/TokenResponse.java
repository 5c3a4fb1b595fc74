/*
 * Gson model of the code-confirmation reply: the session token and signed-in user.
 */
package app.data.auth;

import com.beltarex.rib.data.models.UserBase;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("user")
    public UserBase user;
}
