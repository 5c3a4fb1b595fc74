package app.control.model

import org.junit.Assert.assertEquals
import org.junit.Test

/** The module mask the BLE unit reports (bu_cfg[0], plants.ble.modules) and the one the app sends back. */
class DeviceModulesTest {

    @Test
    fun maskBitsMapToModulesInBitOrderAndBack() {
        assertEquals(listOf(DeviceModule.RTC, DeviceModule.LAN), modulesFromMask(5))
        assertEquals(listOf(DeviceModule.WIFI, DeviceModule.RF, DeviceModule.FLASH), modulesFromMask(0b1_1010))
        assertEquals(emptyList<DeviceModule>(), modulesFromMask(32))
        // The unit's byte is read from its first byte only; a set top bit adds no module.
        assertEquals(listOf(DeviceModule.WIFI, DeviceModule.RF), modulesFromBytes(byteArrayOf(0x8A.toByte(), 0x1F)))
        for (mask in 0..31) assertEquals(mask, maskOf(modulesFromMask(mask)))
    }
}
