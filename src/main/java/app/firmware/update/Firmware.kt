/*
 * Sealed base for firmware images; the subclass decides which install path FirmwareUpdater takes.
 */
package app.firmware.update

sealed class Firmware(
    val isRequired: Boolean,
    val name: String,
    val code: Int,
    val data: ByteArray?
)
