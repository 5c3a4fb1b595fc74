/*
 * Tests three mappers of unit data. getStatusFromBytes turns a key → [value, mask] map into
 * ControlGroups of bit items. getStatusFromInt puts counters into a single INFOS group.
 * getAlarmsFromStatuses6And11 takes [mask, status] bytes plus a maintenance code. describe
 * flattens the groups into strings, so a whole result is compared in one assertEquals.
 */
package com.beltarex.rib.data.devices

import app.command.model.ControlGroup
import app.command.model.ControlItem
import app.command.model.ControlType
import app.control.model.AlarmType
import com.beltarex.rib.data.devices.alarms.getAlarmsFromStatuses6And11
import com.beltarex.rib.data.devices.status.getStatusFromBytes
import com.beltarex.rib.data.devices.status.getStatusFromInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The unit's status and alarm bytes, as the diagnostics list and the alarm banner read them. */
class UnitStatusMappersTest {

    /**
     * Each Int is truncated to a byte, so 0xFF becomes -1 and bit 7 is the sign bit.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /** Each group as "TYPE: kind key/bit=value", in order. */
    private fun describe(groups: List<ControlGroup>) = groups.map { g ->
        g.type to g.items.map {
            // The when is exhaustive without an else, so these three are the only ControlItem
            // kinds.
            when (it) {
                is ControlItem.FlagItem -> "flag ${it.byteId}/${it.value}=${it.isEnabled}"
                is ControlItem.ByteItem -> "byte ${it.byteId}/${it.value}=${it.isEnabled}"
                is ControlItem.ParameterItem -> "param ${it.parameterId}=${it.value}"
            }
        }
    }

    @Test
    fun statusBytesGiveOneItemPerMaskedBitGroupedByKind() {
        // [value, mask]: only bits set in the mask are listed, bit 7 included.
        val groups = mapOf(
            "status_01" to bytes(0b0000_0101, 0b0000_0110),
            "status_04" to bytes(0b1000_0000, 0b1000_0001),
            "status_02" to bytes(0xFF, 0b0000_0001),
            "status_05" to bytes(0b10, 0b10),
            "status_06" to bytes(0, 0b1000)
        ).getStatusFromBytes()

        // status_01 (0101 & mask 0110) gives bit 1 = false and bit 2 = true. status_02 (mask 1)
        // gives bit 0 = true. Groups follow kind order rather than map order, so status_02 joins
        // COMMANDS after status_01 although status_04 came between.
        assertEquals(listOf(
            ControlType.COMMANDS to listOf("flag status_01/1=false", "flag status_01/2=true", "flag status_02/0=true"),
            ControlType.SAFETIES to listOf("byte status_04/0=false", "byte status_04/7=true"),
            ControlType.OUTPUTS to listOf("flag status_05/1=true"),
            ControlType.ALARMS to listOf("byte status_06/3=false")
        ), describe(groups))
    }

    @Test
    fun counterStatusesAllLandInOneInfoGroupAndUnknownByteStatusesAreRejected() {
        // All keys land in one INFOS group in map order, each with its key as the parameterId.
        assertEquals(listOf(ControlType.INFOS to listOf("param cycle_count=1200", "param temp_motore=35")),
            describe(mapOf("cycle_count" to 1200, "temp_motore" to 35).getStatusFromInt()))
        // An empty map yields no groups at all, not an empty INFOS group.
        assertTrue(emptyMap<String, Int>().getStatusFromInt().isEmpty())
        // status_07 is not a known byte status, and the mapper throws IllegalStateException for
        // it.
        assertTrue(runCatching { mapOf("status_07" to bytes(1, 1)).getStatusFromBytes() }
            .exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun alarmsAreTheBitsSetInBothMaskAndStatusPlusTheMaintenanceButtonStatus() {
        // [mask, status]: bit 6 is no alarm; bit 7 (the byte's sign bit) is POWER.
        assertEquals(listOf(AlarmType.EDGE_1, AlarmType.EDGE_2, AlarmType.PHOT_1, AlarmType.PHOT_2,
            AlarmType.ENCODER, AlarmType.IMPACT, AlarmType.POWER),
            getAlarmsFromStatuses6And11(bytes(0xFF, 0xFF), 0))
        // 11001010 & 11001101 = 11001000, so bits 3, 6 and 7 are set. Bit 3 is PHOT_2, bit 6 is
        // nothing and bit 7 is POWER. Code 4 adds MAINTENANCES_CYCLES.
        assertEquals(listOf(AlarmType.PHOT_2, AlarmType.POWER, AlarmType.MAINTENANCES_CYCLES),
            getAlarmsFromStatuses6And11(bytes(0b1100_1010, 0b1100_1101), 4))
        // A zero mask hides every status bit, and code 5 gives MAINTENANCES_TIME.
        assertEquals(listOf(AlarmType.MAINTENANCES_TIME), getAlarmsFromStatuses6And11(bytes(0, 0xFF), 5))
        // Only bit 6 is set, which maps to no alarm, and code 3 adds nothing.
        assertEquals(emptyList<AlarmType>(), getAlarmsFromStatuses6And11(bytes(0b0100_0000, 0b0100_0000), 3))
    }
}
