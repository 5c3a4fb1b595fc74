/*
 * Optional hardware modules, which DeviceModules maps to mask bits 0 to 4.
 */
package app.control.model

enum class DeviceModule {
    RTC,
    WIFI,
    LAN,
    RF,
    FLASH
}
