/*
 * Gson wrapper around optional Authorization counts, with equality and hashing delegated to that
 * object.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class Balance {

    @SerializedName("authorizations")
    val authorizations: Authorization? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Balance) return false

        if (authorizations != other.authorizations) return false

        return true
    }


    /**
     * A missing authorizations object hashes to 0, so two empty balances are equal.
     */
    override fun hashCode() = authorizations?.hashCode() ?: 0


    override fun toString() = "Balance(" +
        "authorizations=$authorizations" +
        ")"

}
