/*
 * Converts between module lists and bit masks, with RTC, WIFI, LAN, RF and FLASH on bits 0 to 4.
 * For example, mask 5 gives [RTC, LAN], and maskOf([RTC, LAN]) gives 5.
 */
package app.control.model

fun modulesFromBytes(source: ByteArray): List<DeviceModule> {
    // Only the first byte is read, so an empty array throws. The byte is sign-extended, so a byte
    // of -1 yields all five modules.
    return modulesFromMask(source[0].toInt())
}

fun modulesFromMask(i: Int): List<DeviceModule> {
    val modules = ArrayList<DeviceModule>()
    if (i and 1 != 0) modules.add(DeviceModule.RTC)
    if (i and 2 != 0) modules.add(DeviceModule.WIFI)
    if (i and 4 != 0) modules.add(DeviceModule.LAN)
    if (i and 8 != 0) modules.add(DeviceModule.RF)
    if (i and 16 != 0) modules.add(DeviceModule.FLASH)
    return modules
}

fun maskOf(modules: List<DeviceModule>): Int {
    // Bits are added rather than OR-ed, so [RTC, RTC] gives 2, which reads back as [WIFI].
    return modules.fold(0) { mask, module ->
        when (module) {
            DeviceModule.RTC -> mask + (1 shl 0)
            DeviceModule.WIFI -> mask + (1 shl 1)
            DeviceModule.LAN -> mask + (1 shl 2)
            DeviceModule.RF -> mask + (1 shl 3)
            DeviceModule.FLASH -> mask + (1 shl 4)
            else -> mask
        }
    }
}
