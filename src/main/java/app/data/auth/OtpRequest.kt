/*
 * Gson request body with an optional phone number and an optional email, serialized as
 * phone_number and email.
 */
package app.data.auth

import com.google.gson.annotations.SerializedName

class OtpRequest(
    @SerializedName("phone_number") private val phoneNumber: String? = null,
    @SerializedName("email") private val email: String? = null
)
