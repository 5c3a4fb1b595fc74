/*
 * Groups status byte pairs keyed status_01 to status_06 into control groups. Each key picks a
 * ControlType, and each pair is split into the bits its mask allows. Those bits become ByteItems
 * for alarms and safeties, or FlagItems for commands and outputs. Unknown keys throw
 * IllegalStateException.
 */
package com.beltarex.rib.data.devices.status

import app.bytes.unsignedValue
import app.command.model.ControlGroup
import app.command.model.ControlItem
import app.command.model.ControlType

fun Map<String, ByteArray>.getStatusFromBytes(): List<ControlGroup> {
    val groups = mutableMapOf<ControlType, ControlGroup>()
    for ((key, value) in this) {
        val type = when (key) {
            "status_01" -> ControlType.COMMANDS
            "status_02" -> ControlType.COMMANDS
            "status_03" -> ControlType.COMMANDS

            "status_04" -> ControlType.SAFETIES

            "status_05" -> ControlType.OUTPUTS

            "status_06" -> ControlType.ALARMS

            else -> throw IllegalStateException()
        }
        val items = when (type) {
            ControlType.ALARMS -> getErrorStatusList(key, value)
            ControlType.COMMANDS -> getActiveStatusList(key, value)
            ControlType.SAFETIES -> getErrorStatusList(key, value)
            ControlType.OUTPUTS -> getActiveStatusList(key, value)
            else -> throw IllegalStateException()
        }
        // getOrPut makes status_01 to status_03 all append to one COMMANDS group, in the map's
        // iteration order.
        groups.getOrPut(type) { ControlGroup(type) }.items.addAll(items)
    }
    return groups.values.toList()
}

private fun getErrorStatusList(key: String, statusWithMasks: ByteArray): List<ControlItem.ByteItem> {
    return getStatusBits(statusWithMasks).map { ControlItem.ByteItem(key, it.key, it.value) }
}

private fun getActiveStatusList(key: String, statusWithMasks: ByteArray): List<ControlItem.FlagItem> {
    return getStatusBits(statusWithMasks).map { ControlItem.FlagItem(key, it.key, it.value) }
}

// Only bits enabled in the mask byte are kept.
@Suppress("UNCHECKED_CAST")
private fun getStatusBits(statusWithMasks: ByteArray): Map<Int, Boolean> {
    // Byte 0 holds the values and byte 1 the mask. The map keys are bit positions, and the filter
    // removes nulls so the cast to non-null Boolean holds.
    return (0..8)
        .associate { it to getBitValueOf(statusWithMasks[0], it, statusWithMasks[1]) }
        .filter { it.value != null } as Map<Int, Boolean>
}

private fun getBitValueOf(valueByte: Byte, valueBitPosition: Int, maskByte: Byte): Boolean? {
    // With mask 0b0101 and value 0b0001, bit 0 gives true and bit 2 gives false. Bits 1 and 3 are
    // omitted.
    val maskBit = (maskByte.unsignedValue() ushr valueBitPosition) and 0b1
    if (maskBit == 0) return null

    val valueBit = (valueByte.unsignedValue() ushr valueBitPosition) and 0b1
    // maskBit is already 1 here, so the result equals valueBit.
    return valueBit == 1 && maskBit == 1
}
