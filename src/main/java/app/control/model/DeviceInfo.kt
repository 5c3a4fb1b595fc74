package app.control.model

/**
 * <p>Represents some device info.</p>
 */
class DeviceInfo(
    typeId: Int,
    /**
     * The current firmware version which runs on device.
     */
    firmwareVersion: String,
    /**
     * The hardware version which runs on device.
     */
    hardwareVersion: String,
    model: String
) : DeviceDescriptor(firmwareVersion, hardwareVersion, model, String.format("%05d", typeId))
