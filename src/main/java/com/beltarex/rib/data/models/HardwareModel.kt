/*
 * Describes one hardware unit as Gson fills it from JSON by each SerializedName key; all
 * properties are var, so they can be changed after parsing.
 */
package com.beltarex.rib.data.models

import com.google.gson.annotations.SerializedName

data class HardwareModel (
    @SerializedName("id")
    var id: String,

    @SerializedName("serial_number")
    var serialNumber: String,

    @SerializedName("firmware_version")
    var firmwareVersion: String,

    @SerializedName("hardware_version")
    var hardwareVersion: String,

    @SerializedName("model_name")
    var modelName: String,

    @SerializedName("model")
    var model: Model,

    @SerializedName("modules")
    var modules: Int

)
