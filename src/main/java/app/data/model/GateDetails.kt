/*
 * Gson request body for a gate's details: identifier, name, optional notes, the two hardware
 * modules as HardwareModelRequest, and the parameter list. All fields are private, so Gson reaches
 * them by reflection and the class serves only serialization.
 */
package app.data.model

import app.lock.model.detail.Payload2
import com.google.gson.annotations.SerializedName

internal class GateDetails(
    @SerializedName("identifier")
    private val identifier: String,
    @SerializedName("name")
    private val name: String,
    @SerializedName("notes")
    private val notes: String?,
    @SerializedName("control_unit")
    private val controlUnit: HardwareModelRequest,
    @SerializedName("ble")
    private val ble: HardwareModelRequest,
    @SerializedName("parameters")
    private val parameters: List<Payload2>
)
