/*
 * Checks that Plant.isAuthorizedAt honours a weekly temporary authorization: only on the start
 * date's weekday, only inside the daily time window, and only up to the end date, even when the
 * range crosses into the next year.
 */
package app.gate.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

class PlantTest {

    private val unitModule = Module("m1", "RIBGATE", Module.ModuleType.BLE)

    /**
     * A plant with the TEMP role whose fields are all fixed except its TemporaryAuthorization, so
     * each test changes only the schedule.
     */
    private fun temporaryUser(access: TemporaryAuthorization) = Plant("g1", "FID01.RIBGATE.00042.",
        ControlUnit2("00042", unitModule, "b1", "3.0.2", "1.1", "RIBBLE", emptyList()),
        ControlUnit2("00042", unitModule, "c1", "2.0.0", "1.0", "RIBGATE", emptyList()), "Home gate", null, Plant.Role.TEMP,
        true, true, "installer", null, Company("Gates Ltd", "A1", "FID01", "c1", null, "Main St 1", "555", null),
        false, true, true, null, 3, 1, access)

    /**
     * Calendar months are zero-based, hence month - 1. clear() zeroes minutes, seconds and
     * milliseconds first, so at(2026, 12, 14) is exactly midnight of that day.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, 0) }.time

    @Test
    fun aWeeklyScheduleOpensOnItsWeekdayAlsoInTheYearAfterItsStart() {
        // Mondays from 14 December 2026 to 31 January 2027, 08:00 to 18:00
        val gate = temporaryUser(TemporaryAuthorization(at(2026, 12, 14), "08:00", at(2027, 1, 31), "18:00",
            TemporaryAuthorization.Frequency.WEEKLY))

        // 21 December 2026 is the Monday one week after the start.
        assertTrue(gate.isAuthorizedAt(at(2026, 12, 21, 10)))
        assertTrue(gate.isAuthorizedAt(at(2027, 1, 4, 10)))
        assertFalse("a Tuesday", gate.isAuthorizedAt(at(2027, 1, 5, 10)))
        assertFalse("before 08:00", gate.isAuthorizedAt(at(2027, 1, 4, 7)))
        assertFalse("a Monday past the end", gate.isAuthorizedAt(at(2027, 2, 1, 10)))
    }
}
