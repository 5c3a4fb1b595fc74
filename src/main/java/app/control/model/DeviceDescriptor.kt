package app.control.model

/**
 * The constructor is private, so only classes nested inside this one can extend it.
 */
abstract class DeviceDescriptor private constructor(val primary: String, val secondary: String, val tertiary: String, val quaternary: String?)
