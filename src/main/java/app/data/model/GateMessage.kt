/*
 * Gson model of a gate message with an optional title and info text, each null when the server
 * omits it.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

class GateMessage {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("info")
    var info: String? = null
}
