/*
 * Gson payload pairing a hardware string with an integer code, both private and non-null.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class HardwareInfo(

    @SerializedName("hardware")
    private val hardware: String,

    @SerializedName("code")
    private val code: Int

)
