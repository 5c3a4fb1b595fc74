/*
 * Gson model of a time-bounded access window: start, end, from and to as strings, plus a
 * TemporaryAuthorization.Frequency type. equals compares all five fields directly, and two
 * instances are equal only when every field matches. hashCode folds the same fields in declaration
 * order with the 31 multiplier.
 */
package app.lock.model.detail

import app.gate.model.TemporaryAuthorization
import com.google.gson.annotations.SerializedName

internal class Access(

    @SerializedName("start")
    val start: String,

    @SerializedName("end")
    val end: String,

    @SerializedName("from")
    val from: String,

    @SerializedName("to")
    val to: String,

    @SerializedName("type")
    val type: TemporaryAuthorization.Frequency

) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Access) return false

        if (start != other.start) return false
        if (end != other.end) return false
        if (from != other.from) return false
        if (to != other.to) return false
        if (type != other.type) return false

        return true
    }


    /**
     * This must use the same fields as equals, since equal objects need equal hashes; a new field
     * goes into both.
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + type.hashCode()

        return result
    }


    override fun toString() = "Access(" +
        "start=$start" +
        ", end=$end" +
        ", from=$from" +
        ", to=$to" +
        ", type=$type" +
        ")"

}
