/*
 * Gson model of the firmware response, with one version block for each module under the keys
 * control_unit and ble.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

class FirmwareResponse {
    /**
     * Gson fills lateinit fields by reflection, so if a key is absent the field stays unset and
     * reading it throws UninitializedPropertyAccessException.
     */
    @SerializedName("control_unit")
    lateinit var controlUnit: FirmwareVersion

    @SerializedName("ble")
    lateinit var ble: FirmwareVersion

    class FirmwareVersion {
        @SerializedName("up_to_date")
        var upToDate: Boolean = false

        @SerializedName("latest_version")
        lateinit var latestVersion: FirmwareModule

        /**
         * Nullable because only some responses carry the binary, and the mappers read it through
         * ?. for that reason.
         */
        @SerializedName("binary")
        var binary: FirmwareBinary? = null
    }

    class FirmwareModule {
        @SerializedName("name")
        lateinit var name: String

        @SerializedName("code")
        var code: Int = 0
    }

    class FirmwareBinary {
        @SerializedName("data")
        lateinit var data: ByteArray
    }
}
