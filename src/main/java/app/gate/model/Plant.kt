/*
 * Represents one installed gate plant with its units, company, the viewer's role and authorization
 * counts, and decides whether a temporary authorization allows access at a given moment.
 * isAuthorizedAt checks, in order, the date range widened to whole days, the frequency's day rule,
 * then the daily time window on the day being checked. The private Calendar helpers do all date
 * math in the default time zone.
 */
package app.gate.model

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class Plant(
    val id: String,
    val identifier: String,
    val ble: ControlUnit2,
    val controlUnit: ControlUnit2,
    var plantName: String?,
    var plantNotes: String?,
    val roleType: Role,
    val confirmed: Boolean,
    val active: Boolean,
    val installedBy: String,
    val installerPhoneNumber: String?,
    val company: Company,
    val updateAvailable: Boolean,
    val isInRange: Boolean,
    val isComputecControlUnit: Boolean,
    var imageUrl: String?,
    var totalAuthorizations: Int,
    var usedAuthorizations: Int,
    val temporaryAuthorization: TemporaryAuthorization?
) : Serializable  {

    /**
     * Computed once at construction, so later changes to totalAuthorizations or usedAuthorizations
     * do not update it; for example, 30 total and 12 used give 18.
     */
    var availableAuthorizations = totalAuthorizations - usedAuthorizations


    /**
     * Levels run from TECHNICIAN at 3 down to TEMP at 0, in the same order as the constants are
     * declared.
     */
    enum class Role(val level: Int) {
        TECHNICIAN(3), ADMINISTRATOR(2), USER(1), TEMP(0);
    }

    // Public functions

    fun isAuthorizedAt(now: Date): Boolean {
        // With no temporary authorization, access is granted for any moment.
        if (temporaryAuthorization == null) {
            return true
        }

        // Widens the range to whole days, so the end boundary is 23:59:00.000; a moment such as
        // 23:59:30 on the end day falls outside.
        val startDate = withTimeOfDay(temporaryAuthorization.startDate, "00:00")
        val endDate = withTimeOfDay(temporaryAuthorization.endDate, "23:59")

        // Both ends of the range are inclusive. WEEKLY then allows only startDate's weekday and
        // WORK_DAYS only Monday to Friday, while ONCE and DAILY pass with no day filter.
        if (!(startDate..endDate).contains(now)) {
            return false
        } else if ((temporaryAuthorization.frequency == TemporaryAuthorization.Frequency.WEEKLY) &&
            !isSameWeekday(now, temporaryAuthorization.startDate)) {
            return false
        } else if ((temporaryAuthorization.frequency == TemporaryAuthorization.Frequency.WORK_DAYS) &&
            !isWeekday(now)) {
            return false
        }

        // Applies the times to the day being checked, so 08:30 to 17:00 admits 08:30:00.000
        // through 17:00:00.000 on each permitted day.
        val startTime = withTimeOfDay(now, temporaryAuthorization.startTime)
        val endTime = withTimeOfDay(now, temporaryAuthorization.endTime)

        // The window is inclusive; a window whose endTime is earlier than startTime matches no
        // moment.
        return !now.before(startTime) && !now.after(endTime)
    }

    // Private functions

    private fun isSameWeekday(date1: Date, date2: Date): Boolean {
        // Two instances keep each date's fields apart, and the default time zone decides which
        // weekday each date falls on.
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()

        cal1.time = date1
        cal2.time = date2

        // Requires the same weekday, in any calendar year.
        return (cal1[Calendar.DAY_OF_WEEK] == cal2[Calendar.DAY_OF_WEEK])
    }

    private fun isWeekday(date: Date): Boolean {

        // Calendar numbers Sunday 1 and Saturday 7, so weekends fall outside the range.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        return (dayOfWeek in 2..6) // Monday (2) to Friday (6)
    }

        private fun withTimeOfDay(date: Date, hourOfDay: String): Date {
        // Expects "H:mm" text, so "8:05" sets hour 8 and minute 5; a missing colon throws
        // IndexOutOfBoundsException and non-digits throw NumberFormatException.
        val timeIntervals = hourOfDay.split(":").map { x -> x.toInt() }

        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(Calendar.HOUR_OF_DAY, timeIntervals[0])
        cal.set(Calendar.MINUTE, timeIntervals[1])
        // Zeroing seconds and milliseconds puts each boundary exactly on the minute.
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.time
    }
}
