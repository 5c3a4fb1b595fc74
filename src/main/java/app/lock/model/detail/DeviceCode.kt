/*
 * Gson payload pairing a BLE code with a control-unit id, both integers.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

@Suppress("LocalVariableName", "UNUSED")
internal class DeviceCode(

    @SerializedName("ble")
    private val bleCode: Int,

    @SerializedName("control_unit")
    private val controlUnitId: Int

)
