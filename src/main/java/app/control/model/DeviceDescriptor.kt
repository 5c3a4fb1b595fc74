package app.control.model

/**
 * The constructor is protected, so only subclasses such as DeviceInfo and ExtendedDeviceInfo build it.
 */
abstract class DeviceDescriptor protected constructor(val primary: String, val secondary: String, val tertiary: String, val quaternary: String?)
