/*
 * Links the dedicated device's statistics to the gate backend. It pairs the device's current
 * statistics with the id of the user from UserSession. After a maintenance is recorded through
 * GatesManager, it resets the device's statistics.
 */
package gates

import account.session.UserSession
import app.control.model.RangeSettings
import device.gateway.DeviceManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

class GateStatistics(private val userManager: UserSession, private val devicesManager: DeviceManager, private val gatesManager: GatesManager) {
    private fun getStatistics(): Single<RangeSettings> {
        // Throws at once if the device manager has no dedicated device.
        return devicesManager.getDedicatedDevice()!!.getStatistics2()
    }

    fun getStatisticsWithUser(): Single<Pair<String, RangeSettings>> {
        return getStatistics().map { statistics ->
            val user = userManager.requireUser()
            user.id to statistics
        }
    }

    fun scheduleMaintenance(
        gateId: String,
        date: Date,
        cycles: Int,
        cyclesPartial: Int,
        notes: String,
    ): Completable {
        val device = devicesManager.getDedicatedDevice()!!
        // The reset starts only after the maintenance call completes, so if that call fails the
        // device statistics are kept.
        return gatesManager.
            scheduleMaintenance(gateId, date, cycles, cyclesPartial, notes).subscribeOn(Schedulers.io()).andThen(device.resetStatistics2())
    }


}
