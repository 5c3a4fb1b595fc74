package app.data.model

import app.control.model.DeviceModules
import app.gate.model.Company
import app.gate.model.ControlUnit2
import app.gate.model.Module
import app.gate.model.Plant
import app.gate.model.TemporaryAuthorization
import app.lock.model.detail.Access
import com.beltarex.rib.data.models.CompanyShort
import com.beltarex.rib.data.models.HardwareModel
import com.beltarex.rib.data.models.Model
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Built on first use, then shared by every date parse. It uses the device locale.
 */
private val temporaryAccessFormat = lazy {
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}


/**
 * hasUpdateAvailable is true only for role I. isControlUnitOrBle is false only for model EDBAPP.
 * Only the first access becomes the temporary authorization; null or empty accesses give null.
 */
fun Gate.toGate(): Plant {
    return Plant(
        id = this.id,
        identifier = identifier,
        ble = this.ble.toHardware(),
        controlUnit = this.controlUnit.toHardware(),
        name = this.plantName,
        description = this.plantNotes,
        role = this.roleType.toDomainRole(),
        isRoleApproved = this.roleStatus == Gate.RoleStatus.A,
        isRoleActive = this.roleStatus != Gate.RoleStatus.D,
        installerName = this.installedBy.name,
        installerPhoneNumber = this.installedBy.phoneNumber,
        company = this.company.toCompany(),
        hasUpdateAvailable = this.roleType == Gate.RoleType.I && updateAvailable,
        isRemote = true,
        isControlUnitOrBle = this.controlUnit.modelName != "EDBAPP",
        image = this.imageUrl,
        roleAuthorizationsAvailable = this.balance.authorizations.available,
        roleAuthorizationsTotal = this.balance.authorizations.total,
        activeTemporaryAuthorization = accesses?.firstOrNull()?.toTemporaryAuthorization()
    )
}

/**
 * The module list is folded into one mask value through DeviceModules.maskOf.
 */
fun HardwareModel.toHardware(): ControlUnit2 {
    return ControlUnit2(
        serial = this.serialNumber,
        model = this.model.toModel(),
        id = this.id,
        firmwareVersion = this.firmwareVersion,
        hardwareVersion = this.hardwareVersion,
        modelName = this.modelName,
        modulesMask = DeviceModules.maskOf(this.modules)
    )
}

fun CompanyShort.toCompany(): Company {
    return Company(
        name = this.business_name,
        activationCode = this.activation_code,
        fidelityCode = this.fidelity_code,
        companyId = this.company_id,
        logo = this.logo,
        address = this.address,
        phoneNumber = this.phoneNumber,
        vatNumber = this.vatNumber
    )
}

fun Model.toModel(): Module {
    return Module(
        _id,
        this.name,
        this.modelType.toModelType()
    )
}

/**
 * This when has no else, so a new enum value will not compile until it is mapped here.
 */
fun Model.ModelType.toModelType(): Module.ModuleType =
    when (this) {
        Model.ModelType.CU -> Module.ModuleType.CU
        Model.ModelType.BLE -> Module.ModuleType.BLE
    }

fun Plant.Role.toRoleType(): Gate.RoleType =
    when (this) {
        Plant.Role.ADMINISTRATOR -> Gate.RoleType.A
        Plant.Role.TECHNICIAN -> Gate.RoleType.I
        Plant.Role.USER -> Gate.RoleType.U
        Plant.Role.TEMP -> Gate.RoleType.T
    }

fun Gate.RoleType.toDomainRole(): Plant.Role =
    when (this) {
        Gate.RoleType.A -> Plant.Role.ADMINISTRATOR
        Gate.RoleType.I -> Plant.Role.TECHNICIAN
        Gate.RoleType.U -> Plant.Role.USER
        Gate.RoleType.T -> Plant.Role.TEMP
    }

/**
 * start and end must be yyyy-MM-dd text, or parse throws ParseException. The time fields are
 * passed through unparsed.
 */
fun Access.toTemporaryAuthorization(): TemporaryAuthorization {
    return TemporaryAuthorization(
        startDate = getTemporaryAccessFormat().parse(this.start),
        startTime = this.from,
        endDate = getTemporaryAccessFormat().parse(this.end),
        endTime = this.to,
        type = this.type
    )
}

/**
 * Returns the shared instance, creating it on the first call.
 */
fun getTemporaryAccessFormat(): SimpleDateFormat = temporaryAccessFormat.value
