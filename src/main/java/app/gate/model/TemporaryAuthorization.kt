/*
 * Defines a limited grant: a date range, daily start and end times as "H:mm" text, and a
 * frequency, all read by Plant.isAuthorizedAt.
 */
package app.gate.model

import java.io.Serializable
import java.util.Date

class TemporaryAuthorization(
    val startDate: Date,
    val startTime: String,
    val endDate: Date,
    val endTime: String,
    val frequency: Frequency
) : Serializable {

    enum class Frequency {
        ONCE, DAILY, WORK_DAYS, WEEKLY;
    }

}
