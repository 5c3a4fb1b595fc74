/*
 * Implements GateRepository by turning each call into a single HttpApi request and mapping the
 * response into the domain types Plant, Authorization, Maintenance, GatePurchase and Location2.
 * The class holds no state beyond the injected HttpApi, so its methods can be called in any order.
 * Write operations return Completable and build request bodies such as ItemPayload, StatusReport,
 * UserContact, DeviceCode and GateDetails from their arguments. Hardware descriptors go through
 * the shared toHardwareModel helper. Parameter lists become Payload2 entries keyed by the decimal
 * form of their numbers.
 */
package app.data.model

import app.control.model.DeviceDescriptor
import app.control.model.DeviceModule
import app.control.model.maskOf
import app.control.model.ExtendedDeviceInfo
import app.control.model.Parameter
import app.gate.model.Authorization
import app.gate.model.GatePurchase
import app.gate.model.Maintenance
import app.gate.model.Plant
import app.gate.model.TemporaryAuthorization
import app.location2.Location2
import app.lock.model.detail.Access
import app.lock.model.detail.Device
import app.lock.model.detail.DeviceCode
import app.lock.model.detail.Payload2
import app.lock.model.detail.Purchase
import app.lock.model.detail.RecordInput
import app.lock.model.detail.StatusReport
import com.beltarex.rib.data.http.HttpApi
import gates.GateRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Date

class GateRemoteRepository(private val httpApi: HttpApi) : GateRepository {

    /**
     * Reads the list from getPendingGates, unlike getGates, which reads getGates; both convert
     * every item with toGate.
     */
    override fun getGatesList(): Single<List<Plant>> {
        return httpApi.getPendingGates()
            .map { it.items }
            .map { httpGates -> httpGates.map { it.toGate() } }
    }

    override fun addAuthorization(gateId: String, userId: String): Completable {
        return httpApi.unauthorize(gateId, userId)
    }

    override fun revokeAccess(gateId: String, userId: String): Completable {
        // Sends status D for this user. grantAccess sends A to the same endpoint, and
        // getAuthorizations reports a role as active exactly when its status differs from D.
        return httpApi.suspendAuthorization(gateId, userId, StatusReport(Gate.RoleStatus.D))
    }

    override fun renameGate(gateId: String, name: String): Completable {
        // Only the name is set and notes stays null; setNotes does the reverse against the same
        // endpoint.
        return httpApi.editPlantData(gateId, ItemPayload(name, null))
    }

    override fun getAuthorizations(gateId: String): Single<List<Authorization>> {
        return httpApi.getAuthorizations(gateId).map {
            // Each role becomes one Authorization of type APP. Only the first entry of its
            // accesses list becomes the temporary authorization, and a null or empty list gives
            // null.
            it.roles.map {
                Authorization(
                    gateId,
                    it.user.userId,
                    it.user.name,
                    it.id,
                    it.type.toDomainRole(),
                    it.status != Gate.RoleStatus.D,
                    Authorization.AuthorizationType.APP,
                    it.accesses?.firstOrNull()?.toTemporaryAuthorization()
                )
            }
        }
    }

    override fun getGates(): Single<List<Plant>> {
        return httpApi.getGates()
            .map { it.items }
            .map { httpGates -> httpGates.map { it.toGate() } }
    }

    override fun getUsers(gateId: String): Single<List<Maintenance>> {
        return httpApi.getMaintenances(gateId).map {
            it.map {
                // A missing installer name becomes an empty string, while a record whose date is
                // null fails the whole Single with a NullPointerException.
                Maintenance(it.installer?.name.orEmpty(), it.`when`!!, it.cycles, it.cyclesPartial, it.notes)
            }
        }
    }

    override fun isGateLive(gateId: String): Single<Boolean> {
        return httpApi.getGate(gateId).map {
            it.live
        }
    }

    override fun deleteGate(id: String): Completable {
        return httpApi.deleteRole(id).ignoreElements()
    }

    override fun clearLocation(gateId: String): Completable {
        return httpApi.deleteGateLocation(gateId)
    }

    override fun createGate(gateId: String, name: String, notes: String?): Completable {
        return httpApi.setupGate(gateId, ItemPayload(name, notes))
    }

    /**
     * A temporary authorization becomes a one-element access list with dates formatted by
     * getTemporaryAccessFormat(). Times and frequency pass unchanged. Without one, accesses is null.
     */
    override fun assignRole(gateId: String, role: Plant.Role, email: String?, phoneNumber: String?, temporaryAuthorization: TemporaryAuthorization?): Completable {
        val accesses = temporaryAuthorization?.let {
            listOf(Access(
                getTemporaryAccessFormat().format(it.startDate),
                getTemporaryAccessFormat().format(it.endDate),
                it.startTime,
                it.endTime,
                it.frequency)
            )
        }
        // Phone number and email are passed as given and either may be null; the domain role is
        // converted with toRoleType.
        return httpApi.authorize(gateId, UserContact(
            phoneNumber,
            email,
            UserContact.ContactRole(role.toRoleType(), accesses)
            ))
    }

    override fun setNotes(gateId: String, notes: String): Completable {
        return httpApi.editPlantData(gateId, ItemPayload(null, notes))
    }

    override fun grantAccess(gateId: String, userId: String): Completable {
        return httpApi.suspendAuthorization(gateId, userId, StatusReport(Gate.RoleStatus.A))
    }

    override fun purchaseSku(gateId: String, sku: String, token: String, orderId: String, price: String?): Single<GatePurchase> {
        val purchase = Purchase(sku, token, price, orderId)
        return httpApi.purchaseAuthorizations(gateId, purchase).map {
            // A response without a balance, or without its authorizations entry, yields zero for
            // both total and used.
            GatePurchase(it.balance?.authorizations?.total ?: 0, it.balance?.authorizations?.used ?: 0)
        }
    }

    /**
     * Loads every gate and picks the one whose id matches. No match completes empty, and more
     * than one match fails with an error. A gate with either coordinate null also completes empty,
     * which is why the later !! cannot throw.
     */
    override fun observeLocation(gateId: String): Maybe<Location2> {
        return httpApi.getGates()
            .map { it.items }
            .toObservable()
            .flatMapIterable { it }
            .filter { it.id == gateId }
            .singleElement()
            .filter { it.geolocation?.latitude != null && it.geolocation?.longitude != null }
            .map { Location2(it.geolocation!!.latitude!!, it.geolocation!!.longitude!!) }
    }

    override fun setLocation(gateId: String, location: Location2): Completable {
        return httpApi.setGateLocation(gateId, LocationRequest2(location.latitude, location.longitude))
    }

    override fun scheduleMaintenance(gateId: String, date: Date, cycles: Int, cyclesPartial: Int, notes: String): Completable {
        return httpApi.addMaintenance(gateId, RecordInput(date, cycles, cyclesPartial, notes))
    }

    /**
     * The multipart part is built inside Single.create, so it is only created once the Single is
     * subscribed; the upload response is reduced to its imageUrl.
     */
    override fun uploadPicture(gateId: String, picture: ByteArray) : Single<String> {
        // The array's hash code serves as the uploaded file name
        return Single.create<MultipartBody.Part> { e ->
            e.onSuccess(MultipartBody.Part.createFormData("picture", picture.hashCode().toString(),
                RequestBody.create(MultipartBody.FORM, picture)))
        }.flatMap { multipartPayload -> httpApi.uploadPlantPhoto(gateId, multipartPayload).map { it.imageUrl } }
    }

    override fun setBleModules(gateId: String, bleModules: List<DeviceModule>, cuModules: List<DeviceModule>): Completable {
        // Each module list is reduced to one value with maskOf, BLE modules first and control unit
        // modules second, inside DeviceCode.
        return httpApi.updateGateModules(gateId, DeviceCode(maskOf(bleModules), maskOf(cuModules)))
    }

    override fun updateHardware(gateId: String, controlUnit: DeviceDescriptor?, ble: DeviceDescriptor): Completable {
        // The control unit may be null, and the other Device fields are always sent null.
        return httpApi.updateGateHardwareModels(gateId, Device(null, null, null, controlUnit?.toHardwareModel(), ble.toHardwareModel(), null))
    }

    /**
     * Maps descriptor fields by position: quaternary becomes the serial number, primary the
     * firmware version, secondary the hardware version and tertiary the model name. The modules
     * mask is filled only for an ExtendedDeviceInfo and is null for any other descriptor.
     */
    private fun DeviceDescriptor.toHardwareModel() : HardwareModelRequest {
        return HardwareModelRequest(quaternary, primary, secondary, tertiary, (this as? ExtendedDeviceInfo)?.let { maskOf(it.modules) })
    }

    override fun configureHardware(identifier: String, controlUnit: DeviceDescriptor, ble: DeviceDescriptor, name: String, notes: String?, parameters: List<Parameter<*>>): Completable {
        // Each parameter becomes a Payload2 of its number as a decimal string and its raw value,
        // so parameter number 12 is sent under the key "12".
        val list = parameters.map {
            Payload2(it.number.toString(), it.raw)
        }
        return httpApi.addGate(GateDetails(identifier, name, notes, controlUnit.toHardwareModel(), ble.toHardwareModel(), list))
    }

    override fun setParameters(gateId: String, parameters: Map<Int, ByteArray>, pending: Boolean): Completable {
        // Map keys become decimal strings in the map's iteration order, and the pending flag is
        // passed to the request unchanged.
        val list = parameters.map { Payload2(it.key.toString(), it.value) }
        return httpApi.updateGateParameters(gateId, pending, list)
    }
}
