/*
 * Gson model of an installer's name and phone number, with value equality so two instances match
 * when both nullable fields are equal.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

internal class InstalledBy {

    @SerializedName("name")
    val name: String? = null

    @SerializedName("phone_number")
    val phoneNumber: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstalledBy) return false

        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }


    /**
     * Each null field contributes 0, matching equals where two nulls compare equal; e.g. both
     * fields null gives 31*0+0 = 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)

        return result
    }


    override fun toString() = "InstalledBy(" +
        "name=$name" +
        ", phone=$phoneNumber" +
    ")"

}
