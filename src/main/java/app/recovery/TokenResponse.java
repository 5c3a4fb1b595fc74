/*
 * Reply to code confirmation; RecoveryService maps it to its token.
 */
package app.recovery;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    public String token;
}
