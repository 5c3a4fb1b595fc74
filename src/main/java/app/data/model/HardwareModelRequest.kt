/*
 * Gson request body describing one hardware unit, whose fields serialize under the snake_case
 * names given in SerializedName; modules may be null.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

class HardwareModelRequest(
    @SerializedName(value = "serial_number") private var serialNumber: String?,
    @SerializedName(value = "firmware_version") private var firmwareVersion: String,
    @SerializedName(value = "hardware_version") private var hardwareVersion: String,
    @SerializedName(value = "model_name") private var model: String,
    @SerializedName("modules") private val modules : Int?
)
