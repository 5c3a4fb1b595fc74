package com.beltarex.rib.common.parameters

import app.firmware.update.FirmwareInfo

/**
 * Display names of the control-unit models, for the gate list rows.
 */
object ParametersViewModel {
    /**
     * Known model codes get their display name (the same table the firmware screens use); any other
     * code is shown as it is.
     */
    @JvmStatic
    fun formatName(modelName: String): String = FirmwareInfo(modelName, "", "").modelName
}
