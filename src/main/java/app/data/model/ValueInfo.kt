/*
 * Gson model of one option: optional title and info plus an integer value.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

internal class ValueInfo {

    @SerializedName("title")
    val title: String? = null

    @SerializedName("info")
    val info: String? = null

    @SerializedName("value")
    val value: Int = 0

}
