/*
 * Sets up a device in three chained stages. First it loads the device's data and stamps the user's
 * company fidelity code. Then it writes a hardware configuration built from the device's final
 * parameter list. Last it marks the device, sets its clock and cloud address, and disconnects it;
 * an error at any stage stops the chain.
 */
package devicesetup

import account.session.UserSession
import app.control.model.Device
import app.control.model.Parameter
import gates.GateRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Date

class DeviceSetupInteractor(private val gatesRepository: GateRepository, private val userManager: UserSession) {

    /**
     * Drops the Int half (the load percentage) of the pair and keeps only the parameter list.
     */
    private object ParameterListExtractor: Function<Pair<Int, List<Parameter<*>>>, List<Parameter<*>>> {
        override fun apply(extractor: Pair<Int, List<Parameter<*>>>) = extractor.second
    }

    private fun prepareDevice(device: Device): Single<Device> {
        return device.loadData().doOnComplete {
            device.fidelity = userManager.requireUser().company?.fidelityCode
        }.andThen(Single.just(device))
    }

    /**
     * lastOrError uses only the final emission and fails if nothing is emitted; a null controlUnit
     * or bleUnit throws inside flatMapCompletable and errors the result.
     */
    private fun applyParameters(device: Device, name: String, notes: String?): Single<Device> =
        device.getParameters(false)
            .lastOrError()
            .map(ParameterListExtractor)
            .flatMapCompletable { params -> gatesRepository.configureHardware(device.key, device.controlUnit!!, device.bleUnit!!, name, notes, params) }
            .toSingle { device }

    /**
     * defer holds back each device call until the previous one completes, which keeps this order.
     */
    private fun resetDevice(device: Device, timestamp: Date, server: String): Completable =
        Completable.defer { device.mark() }
            .andThen(Completable.defer { device.setTimestamp(timestamp) })
            .andThen(Completable.defer { device.setCloudAddress(server) })
            .andThen(Completable.defer { device.disconnect() })

    fun configureDevice(device: Device, plantName: String, notes: String?, timezone: Int, cloudAddress: String): Completable {
        // Date.time is in milliseconds, so timezone is a millisecond offset: 3600000 moves the
        // stamp one hour ahead. The stamp is taken when this method is called, not at
        // subscription.
        val timestamp = Date().apply { time += timezone }
        return prepareDevice(device)
            .flatMap { dev -> applyParameters(dev, plantName, notes) }
            .flatMapCompletable { resetDevice(it, timestamp, cloudAddress) }
    }
}
