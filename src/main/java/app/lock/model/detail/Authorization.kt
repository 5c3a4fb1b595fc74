/*
 * Gson model of authorization counts, total and used, both 0 when absent, with value equality over
 * the pair.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class Authorization {

    @SerializedName("total")
    val total = 0

    @SerializedName("used")
    val used = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Authorization) return false

        if (total != other.total) return false
        if (used != other.used) return false

        return true
    }


    /**
     * Starts from total itself; e.g. total 5 and used 2 give 31*5+2 = 157.
     */
    override fun hashCode(): Int {
        var result = total
        result = 31 * result + used

        return result
    }


    override fun toString() = "Authorization(" +
        "total=$total" +
        ", used=$used" +
        ")"

}
