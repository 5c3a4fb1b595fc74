/*
 * Gson model of value rules: default options by name (JSON key default), an optional ref, and
 * per-case option maps.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

internal class ValueRule {

    @SerializedName("default")
    val defaults: Map<String, ValueInfo>? = null

    @SerializedName("ref")
    val ref: Int? = null

    @SerializedName("cases")
    val cases: Map<String, Map<String, ValueInfo>>? = null

}
