/*
 * Holds model and firmware names, replacing three listed model codes with short names and keeping
 * any other code unchanged.
 */
package app.firmware.update

class FirmwareInfo(modelName: String, val currentFwName:String, val newFwName: String) {

    val modelName =
        when (modelName) {
            "EDB1267B" -> "App"
            "EDB1267" -> "App"
            "EDB1268" -> "App+"
            else -> modelName
        }
}
