/*
 * Gson payload of a byte array with a string index; the JSON key index maps to id.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

@Suppress("NAME_SHADOWING")
internal class Payload2(

    @SerializedName("index")
    private val id: String,

    @SerializedName("value")
    private val value: ByteArray

)
