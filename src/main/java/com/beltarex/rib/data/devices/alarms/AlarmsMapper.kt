/*
 * Turns the status_6 byte pair and a button status byte into alarm types. The first byte masks the
 * second. Each surviving bit among bits 0–5 and 7 adds one alarm. Button codes 0x04 and 0x05 add a
 * maintenance alarm.
 */
package com.beltarex.rib.data.devices.alarms

import app.bytes.unsignedValue
import app.control.model.AlarmType
import kotlin.experimental.and

internal fun getAlarmsFromStatuses6And11(status6: ByteArray, buttonStatus: Byte): List<AlarmType> {
    val masks = status6[0]
    val statuses = status6[1]

    // Needs at least two bytes. For example, mask 0b101 with statuses 0b111 leaves 0b101, which
    // yields EDGE_1 and PHOT_1.
    val status = (statuses and masks).unsignedValue()

    val alarms = mutableListOf<AlarmType>()
    if ((status and 0b1) != 0) alarms.add(AlarmType.EDGE_1)
    if ((status and 0b10) != 0) alarms.add(AlarmType.EDGE_2)
    if ((status and 0b100) != 0) alarms.add(AlarmType.PHOT_1)
    if ((status and 0b1000) != 0) alarms.add(AlarmType.PHOT_2)
    if ((status and 0b10000) != 0) alarms.add(AlarmType.ENCODER)
    if ((status and 0b100000) != 0) alarms.add(AlarmType.IMPACT)
    if ((status and 0b10000000) != 0) alarms.add(AlarmType.POWER)

    // Any other button code adds nothing.
    when (buttonStatus) {
        0x04.toByte() -> alarms.add(AlarmType.MAINTENANCES_CYCLES)
        0x05.toByte() -> alarms.add(AlarmType.MAINTENANCES_TIME)
    }

    return alarms
}
