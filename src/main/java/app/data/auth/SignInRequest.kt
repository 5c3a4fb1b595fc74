/*
 * Gson request body that sends a required code along with an optional phone number and an optional
 * email.
 */
package app.data.auth

import com.google.gson.annotations.SerializedName

class SignInRequest(
    @SerializedName("phone_number") private val phoneNumber: String?,
    @SerializedName("email") private val email: String?,
    @SerializedName("code") private val code: String
)
