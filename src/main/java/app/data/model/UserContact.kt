/*
 * Gson request body for a gate contact. It holds an optional phone number and email plus a role
 * with its type letter and optional access rules. All fields are private, so the class only serves
 * serialization.
 */
package app.data.model

import app.lock.model.detail.Access
import com.google.gson.annotations.SerializedName

internal class UserContact(
    @SerializedName("phone_number")
    private val phoneNumber: String?,
    @SerializedName("email")
    private val email: String?,
    @SerializedName("role")
    private val role: ContactRole
) {
    class ContactRole(
        @SerializedName("type")
        private val type: Gate.RoleType,
        @SerializedName("accesses")
        private val accesses: List<Access>?
    )
}
