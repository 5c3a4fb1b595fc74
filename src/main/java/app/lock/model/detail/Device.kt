/*
 * Gson request body for a device: optional identifier, name, notes, and control-unit and BLE
 * hardware models, kept in private properties that only serialization reads.
 */
package app.lock.model.detail

import app.data.model.HardwareModelRequest
import com.google.gson.annotations.SerializedName

@Suppress("UNUSED")
internal class Device(

    @SerializedName("identifier")
    private val identifier: String?,

    @SerializedName("name")
    private val name: String?,

    @SerializedName("notes")
    private val notes: String?,

    @SerializedName("control_unit")
    private val controlUnit: HardwareModelRequest?,

    @SerializedName("ble")
    private val ble: HardwareModelRequest?,

    // accepted but not serialized
    list: List<Payload2>?

)
