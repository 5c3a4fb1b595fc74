/*
 * Pairs a phone number with its verified flag, read from JSON by Gson.
 */
package com.beltarex.rib.data.models

import com.google.gson.annotations.SerializedName

class IdentityShort(
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("verified")
    val verified: Boolean
)
