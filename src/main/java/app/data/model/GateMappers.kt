/*
 * Converts server-side gate models into domain types. toGate builds a Plant from a Gate and hands
 * hardware, company, role and access conversion to the smaller mappers here. Role conversion runs
 * both ways between Gate.RoleType and Plant.Role, so the two when expressions must stay inverse.
 * Dates in temporary accesses are parsed with a per-thread SimpleDateFormat, because that class
 * keeps mutable parse state and cannot be shared across threads.
 */
package app.data.model

import app.control.model.modulesFromMask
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
 * Built on first use in each thread, then reused by that thread's date parses. It uses the device locale.
 */
private val temporaryAccessFormat = object : ThreadLocal<SimpleDateFormat>() {
    // ThreadLocal.get calls this once on each thread that has no value yet, and it never returns
    // null, which the !! in getTemporaryAccessFormat relies on.
    override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}


/**
 * updateAvailable is true only for role I. isComputecControlUnit is false only for model EDBAPP.
 * Only the first access becomes the temporary authorization; null or empty accesses give null.
 */
internal fun Gate.toGate(): Plant {
    // Role status traced through the code: P gives confirmed false and active true, A gives true
    // and true, and D gives false and false. A missing installer name becomes "", missing balance
    // authorizations give 0 for both counts, and isInRange is always set to true here.
    return Plant(
        id = this.id,
        identifier = identifier,
        ble = this.ble.toHardware(),
        controlUnit = this.controlUnit.toHardware(),
        plantName = this.plantName,
        plantNotes = this.plantNotes,
        roleType = this.roleType.toDomainRole(),
        confirmed = this.roleStatus == Gate.RoleStatus.A,
        active = this.roleStatus != Gate.RoleStatus.D,
        installedBy = this.installedBy.name.orEmpty(),
        installerPhoneNumber = this.installedBy.phoneNumber,
        company = this.company.toCompany(),
        updateAvailable = this.roleType == Gate.RoleType.I && updateAvailable,
        isInRange = true,
        isComputecControlUnit = this.controlUnit.modelName != "EDBAPP",
        imageUrl = this.imageUrl,
        totalAuthorizations = this.balance.authorizations?.total ?: 0,
        usedAuthorizations = this.balance.authorizations?.used ?: 0,
        temporaryAuthorization = accesses?.firstOrNull()?.toTemporaryAuthorization()
    )
}

/**
 * The module mask is unfolded into the module list through modulesFromMask.
 */
fun HardwareModel.toHardware(): ControlUnit2 {
    return ControlUnit2(
        serialNumber = this.serialNumber,
        model = this.model.toModel(),
        id = this.id,
        firmwareVersion = this.firmwareVersion,
        hardwareVersion = this.hardwareVersion,
        modelName = this.modelName,
        modules = modulesFromMask(this.modules)
    )
}

/**
 * Field-by-field copy that renames CompanyShort's snake_case and short properties to Company's
 * names, for example vatNumber becomes vat.
 */
fun CompanyShort.toCompany(): Company {
    return Company(
        businessName = this.business_name,
        activationCode = this.activation_code,
        fidelityCode = this.fidelity_code,
        companyId = this.company_id,
        logo = this.logo,
        address = this.address,
        phone = this.phoneNumber,
        vat = this.vatNumber
    )
}

/**
 * The id is passed by position, followed by the name and the type converted by toModelType.
 */
fun Model.toModel(): Module {
    return Module(
        _id,
        this.name,
        this.modelType.toModelType()
    )
}

/**
 * Exhaustive when with no else branch, so a new Model.ModelType constant fails to compile here
 * until it is mapped.
 */
fun Model.ModelType.toModelType(): Module.ModuleType =
    when (this) {
        Model.ModelType.CU -> Module.ModuleType.CU
        Model.ModelType.BLE -> Module.ModuleType.BLE
    }

internal fun Plant.Role.toRoleType(): Gate.RoleType =
    when (this) {
        Plant.Role.ADMINISTRATOR -> Gate.RoleType.A
        Plant.Role.TECHNICIAN -> Gate.RoleType.I
        Plant.Role.USER -> Gate.RoleType.U
        Plant.Role.TEMP -> Gate.RoleType.T
    }

internal fun Gate.RoleType.toDomainRole(): Plant.Role =
    when (this) {
        Gate.RoleType.A -> Plant.Role.ADMINISTRATOR
        Gate.RoleType.I -> Plant.Role.TECHNICIAN
        Gate.RoleType.U -> Plant.Role.USER
        Gate.RoleType.T -> Plant.Role.TEMP
    }

/**
 * parse throws ParseException when start or end does not match yyyy-MM-dd. Times and frequency are
 * copied as given.
 */
internal fun Access.toTemporaryAuthorization(): TemporaryAuthorization {
    return TemporaryAuthorization(
        startDate = getTemporaryAccessFormat().parse(this.start),
        startTime = this.from,
        endDate = getTemporaryAccessFormat().parse(this.end),
        endTime = this.to,
        frequency = this.type
    )
}

/**
 * Returns the calling thread's instance, creating it on that thread's first call.
 */
fun getTemporaryAccessFormat(): SimpleDateFormat = temporaryAccessFormat.get()!!
