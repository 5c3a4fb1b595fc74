/*
 * Login reply parsed by Gson; LoginRepository stores user.id and token from it.
 */
package app.login;

import com.beltarex.rib.data.models.UserBase;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("user")
    public UserBase user;
    @SerializedName("token")
    public String token;
}
