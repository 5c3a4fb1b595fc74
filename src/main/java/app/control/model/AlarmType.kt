/*
 * Lists the kinds of alarm that GateRepository.observeAlarmTypes emits in its lists.
 */
package app.control.model

enum class AlarmType {
    MAINTENANCES_CYCLES,
    MAINTENANCES_TIME,
    EDGE_1,
    EDGE_2,
    PHOT_1,
    PHOT_2,
    ENCODER,
    IMPACT,
    POWER,
}
