/*
 * Wraps GateRepository and mostly forwards each call with the gate id. A few methods add behaviour
 * of their own. The gate list is merged from two repository sources, and the roles of confirmed
 * gates are fed into AccessController. Liveness errors become false. Some calls also update the
 * passed Plant object in memory alongside the remote call.
 */
package gates

import app.access.AccessController
import app.control.model.DeviceDescriptor
import app.control.model.DeviceModule
import app.gate.model.Authorization
import app.gate.model.GatePurchase
import app.gate.model.Maintenance
import app.gate.model.Plant
import app.gate.model.TemporaryAuthorization
import app.location2.Location2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.BiFunction
import java.util.Date

class GatesManager(
    private val repository: GateRepository,
    private val permissionsManager: AccessController,
) {
    fun unsuspendAuthorization(gateId : String, userId : String): Completable {
        return repository.grantAccess(gateId, userId)
    }

    fun suspendAuthorization(gateId : String, userId : String): Completable {
        return repository.revokeAccess(gateId, userId)
    }

    fun removeGate(gateId: String): Completable {
        return repository.deleteGate(gateId)
    }

    fun observeGate(gateId: String): Maybe<Location2> {
        return repository.observeLocation(gateId)
    }

    fun isGateLive(gateId: String): Single<Boolean> {
        // Any failure is reported as not live rather than passed on as an error.
        return repository.isGateLive(gateId).onErrorReturn { false }
    }

    fun unauthorize(gateId : String, userId : String): Completable {
        return repository.addAuthorization(gateId, userId)
    }

    fun getGateMaintenances(gateId : String): Single<List<Maintenance>> {
        return repository.getUsers(gateId)
    }

    fun setGateNotes(gateId: String, notes: String): Completable {
        return repository.setNotes(gateId, notes)
    }

    fun getMyGates(): Single<List<Plant>> {
        // Both sources are subscribed together. The result lists the getGatesList entries first
        // and then the getGates entries, with no de-duplication. An error from either source fails
        // the whole Single, so the roles stay unchanged. With associate, if an id appears in both
        // lists, the role of the later entry wins.
        return repository.getGatesList().zipWith(repository.getGates(), BiFunction { gatesList: List<Plant>, gates: List<Plant> ->
            gatesList + gates
        }).doOnSuccess {
            // Only confirmed gates contribute their role to the permissions
            permissionsManager.setRoles(it.filter { it.confirmed }.associate { it.id to it.roleType })
        }
    }

    /**
     * Turns the favourite gate ids into the user's gates: all of them, so that the caller can
     * check whether each favourite is still among them.
     */
    fun toFavoriteGates(): SingleTransformer<List<String>, List<Plant>> = SingleTransformer { favorites ->
        favorites.flatMap { getMyGates() }
    }

    fun getAuthorizations(gateId: String): Single<List<Authorization>> {
        return repository.getAuthorizations(gateId)
    }

    fun setGateName(gateId: String, name: String): Completable {
        return repository.renameGate(gateId, name)
    }

    fun confirmGate(gateId: String, name: String, notes: String?): Completable {
        // Creates the gate in the repository, passing name as its type argument.
        return repository.createGate(gateId, name, notes)
    }

    fun purchaseAuthorizations(gateId: String, sku: String, token: String, orderId: String, notes: String?): Single<GatePurchase> {
        return repository.purchaseSku(gateId, sku, token, orderId, notes)
    }
    fun setGatePosition(gateId: String, location: Location2?): Completable {
        // A null location clears the stored position instead of setting one.
        return location?.let {
            repository.setLocation(gateId, it)
        } ?: repository.clearLocation(gateId)
    }

    fun scheduleMaintenance(
        gateId: String,
        date: Date,
        cycles: Int,
        cyclesPartial: Int,
        notes: String,
    ): Completable {
        return repository.scheduleMaintenance(gateId, date, cycles, cyclesPartial, notes)
    }

    fun uploadPicture(gateId: String, picture: ByteArray): Single<String> {
        return repository.uploadPicture(gateId, picture)
    }

    fun setBleModules(
        gate: Plant,
        bleModules: List<DeviceModule>,
    ): Completable {
        // The module list is written onto the Plant before the upload, so the local object keeps
        // it even if the repository call fails. No failed modules are sent.
        return Single.just(gate)
            .doOnSuccess { it.ble.modules = bleModules }
            .flatMapCompletable { repository.setBleModules(it.id, bleModules, emptyList())
        }
    }


    fun setParameters(
        gate: Plant,
        parameters: Map<Int, ByteArray>,
        overwrite : Boolean = false,
    ): Completable {
        return repository.setParameters(gate.id, parameters, overwrite )
    }

    fun authorize(
        gate: Plant,
        notes: String?,
        reference: String?,
        temporaryAuthorization: TemporaryAuthorization?,
        role: Plant.Role,
    ): Completable {
        // The counters change only after the role is assigned. For example, a gate with 3 used and
        // 2 available ends with 4 used and 1 available.
        return repository.assignRole(gate.id, role, notes, reference, temporaryAuthorization).doOnComplete {
            gate.usedAuthorizations+= 1
            gate.availableAuthorizations-=1
        }
    }

    fun setHardwareModel(gate: Plant, hardwareModel: DeviceDescriptor): Completable {
        // Sends no parameter type, only the hardware model.
        return repository.updateHardware(gate.id, null, hardwareModel)
    }
}
