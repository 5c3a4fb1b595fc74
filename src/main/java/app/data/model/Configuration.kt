/*
 * Gson model of a versioned configuration mapping string keys to Parameter definitions.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

internal class Configuration {

    @SerializedName("version")
    val version = 0

    @SerializedName("parameters")
    val parameters: Map<String, Parameter>? = null

}
