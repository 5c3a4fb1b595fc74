/*
 * Gson model of a parameter: an identifier plus optional string-keyed descriptor and value-rule
 * maps.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

internal class Parameter {

    @SerializedName("identifier")
    val identifier = 0

    @SerializedName("descriptors")
    val descriptors: Map<String, GateMessage>? = null

    @SerializedName("values")
    val values: Map<String, ValueRule>? = null

}
