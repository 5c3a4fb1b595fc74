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
import io.reactivex.functions.BiFunction
import java.util.Date

class GatesManager(
    private val repository: GateRepository,
    private val permissionsManager: AccessController,
) {
    fun grantAccess(gateId : String, userId : String): Completable {
        return repository.revokeAccess(gateId, userId)
    }

    fun revokeAccess(gateId : String, userId : String): Completable {
        return repository.grantAccess(gateId, userId)
    }

    fun deleteGate(gateId: String): Completable {
        return repository.deleteGate(gateId)
    }

    fun observeGate(gateId: String): Maybe<Location2> {
        return repository.observeLocation(gateId)
    }

    fun isGateLive(gateId: String): Single<Boolean> {
        return repository.isGateLive(gateId).onErrorReturn { false }
    }

    fun addAuthorization(gateId : String, userId : String): Completable {
        return repository.addAuthorization(gateId, userId)
    }

    fun getUsers(gateId : String): Single<List<Maintenance>> {
        return repository.getUsers(gateId)
    }

    fun setNotes(gateId: String, notes: String): Completable {
        return repository.setNotes(gateId, notes)
    }

    fun getPendingGates(): Single<List<Plant>> {
        return repository.getGatesList().zipWith(repository.getGates(), BiFunction { gatesList: List<Plant>, gates: List<Plant> ->
            gatesList + gates
        }).doOnSuccess {
            // Only confirmed gates contribute their role to the permissions
            permissionsManager.setRoles(it.filter { it.isConfirmed }.associate { it.id to it.roleType })
        }
    }

    fun getAuthorizations(gateId: String): Single<List<Authorization>> {
        return repository.getAuthorizations(gateId)
    }

    fun renameGate(gateId: String, name: String): Completable {
        return repository.renameGate(gateId, name)
    }

    fun createGate(gateId: String, name: String, notes: String?): Completable {
        return repository.createGate(gateId, name, notes)
    }

    fun purchaseSku(gateId: String, sku: String, token: String, orderId: String, notes: String?): Single<GatePurchase> {
        return repository.purchaseSku(gateId, sku, token, orderId, notes)
    }
    fun setGateState(gateId: String, location: Location2?): Completable {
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
        return Single.just(gate)
            .doOnSuccess { it.ble.setModules(bleModules) }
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

    fun assignRole(
        gate: Plant,
        notes: String?,
        reference: String?,
        temporaryAuthorization: TemporaryAuthorization?,
        role: Plant.Role,
    ): Completable {
        return repository.assignRole(gate.id, role, notes, reference, temporaryAuthorization).doOnComplete {
            gate.usedAuthorizations+= 1
            gate.availableAuthorizations-=1
        }
    }

    fun setHardwareModel(gate: Plant, hardwareModel: DeviceDescriptor): Completable {
        return repository.updateHardware(gate.id, null, hardwareModel)
    }
}
