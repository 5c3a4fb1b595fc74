/*
 * Gson request body carrying a single Gate.RoleStatus under key status.
 */
package app.lock.model.detail

import app.data.model.Gate
import com.google.gson.annotations.SerializedName

@Suppress("LocalVariableName", "UNUSED")
internal class StatusReport(

    @SerializedName("status")
    private val status: Gate.RoleStatus

)
