/*
 * Declares the gate backend operations that GatesManager and GateStatistics call, each returning
 * an RxJava type: reads come back as Single or Maybe, and writes as Completable. GatesManager
 * forwards most of its methods straight here, and adds its own error mapping, list merging and
 * in-memory bookkeeping on top.
 */
package gates

import app.control.model.DeviceDescriptor
import app.control.model.DeviceModule
import app.control.model.Parameter
import app.gate.model.Authorization
import app.gate.model.GatePurchase
import app.gate.model.Maintenance
import app.gate.model.Plant
import app.gate.model.TemporaryAuthorization
import app.location2.Location2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface GateRepository {
    fun getGates(): Single<List<Plant>>
    fun purchaseSku(
        gate: String,
        sku: String,
        token: String,
        orderId: String,
        description: String?,
    ): Single<GatePurchase>
    fun uploadPicture(id: String, bytes: ByteArray): Single<String>
    /**
     * parameterType is nullable here, unlike in configureHardware, and
     * GatesManager.setHardwareModel always passes null for it.
     */
    fun updateHardware(
        id: String,
        parameterType: DeviceDescriptor?,
        model: DeviceDescriptor,
    ): Completable

    fun configureHardware(
        id: String,
        parameterType: DeviceDescriptor,
        model: DeviceDescriptor,
        brand: String,
        reference: String?,
        parameters: List<Parameter<*>>,
    ): Completable

    fun assignRole(
        id: String,
        roleType: Plant.Role,
        notes: String?,
        reference: String?,
        temporaryAuthorization: TemporaryAuthorization?
    ): Completable

    /**
     * Paired with clearLocation: GatesManager.setGatePosition calls this for a non-null location
     * and clearLocation otherwise.
     */
    fun setLocation(gate: String, location: Location2): Completable
    fun addAuthorization(gate: String, file: String): Completable
    fun createGate(id: String, type: String, description: String?): Completable
    fun scheduleMaintenance(
        gate: String,
        date: Date,
        cycles: Int,
        cyclesPartial: Int,
        notes: String,
    ): Completable

    /**
     * GatesManager always passes an empty fails list, so on that path only data carries modules.
     */
    fun setBleModules(id: String, data: List<DeviceModule>, fails: List<DeviceModule>): Completable
    /**
     * Parameters are keyed by Int and carried as raw bytes, and GatesManager defaults overwrite to
     * false.
     */
    fun setParameters(id: String, data: Map<Int, ByteArray>, overwrite: Boolean): Completable
    /**
     * Returned as a Maybe, so the result can complete without emitting a location.
     */
    fun observeLocation(gateId: String): Maybe<Location2>
    /**
     * GatesManager.getMyGates zips this with getGates and concatenates the two lists.
     */
    fun getGatesList(): Single<List<Plant>>

    fun deleteGate(gate: String): Completable

    fun setNotes(gate: String, notes: String): Completable

    fun getUsers(gate: String): Single<List<Maintenance>>

    fun grantAccess(gate: String, file: String): Completable

    fun clearLocation(gate: String): Completable

    fun revokeAccess(gate: String, file: String): Completable

    /**
     * GatesManager turns any error from this call into false.
     */
    fun isGateLive(id: String): Single<Boolean>

    fun renameGate(gate: String, notes: String): Completable
    fun getAuthorizations(gate: String): Single<List<Authorization>>
}
