package app.control.model

/**
 * <p>Represents device type id, firmware version, hardware version, model and modules.</p>
 */
class ExtendedDeviceInfo(typeId: Int,
                         firmwareVersion: String,
                         hardwareVersion: String,
                         model: String,
                         modules: List<DeviceModule>) : DeviceDescriptor(firmwareVersion, hardwareVersion, model, String.format("%05d", typeId)) {

    /**
     * Being a var lets the module list be replaced later. The typeId is passed up padded to five
     * digits, for example 42 gives 00042.
     */
    var modules: List<DeviceModule> = modules
}
