/*
 * Firmware variant that FirmwareUpdater installs through initUpdate; data defaults to null.
 */
package app.firmware.update

class BleFirmware(
    isRequired: Boolean,
    name: String,
    code: Int,
    data: ByteArray? = null
) : Firmware(isRequired, name, code, data) {
}
