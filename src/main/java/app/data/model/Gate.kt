/*
 * Gson model of a gate as the server returns it, with JSON keys renamed to Kotlin names, for
 * example plant_id becomes id and name becomes plantName. GateMappers turns it into the domain
 * Plant. Only imageUrl and accesses are nullable.
 */
package app.data.model

import app.lock.model.detail.Access
import app.lock.model.detail.Balance
import app.lock.model.detail.Location2
import com.beltarex.rib.data.models.CompanyShort
import com.beltarex.rib.data.models.HardwareModel
import com.google.gson.annotations.SerializedName

internal data class Gate(
    @SerializedName("plant_id")
    val id: String,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("ble")
    val ble: HardwareModel,
    @SerializedName("control_unit")
    val controlUnit: HardwareModel,
    @SerializedName("name")
    val plantName: String,
    @SerializedName("notes")
    val plantNotes: String,
    @SerializedName("role_type")
    val roleType: RoleType,
    @SerializedName("role_status")
    val roleStatus: RoleStatus,
    @SerializedName("installed_by")
    val installedBy: InstalledBy,
    @SerializedName("company")
    val company: CompanyShort,
    @SerializedName("update_available")
    val updateAvailable: Boolean,
    @SerializedName("geolocation")
    val geolocation: Location2,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("accesses")
    val accesses: List<Access>?,
    @SerializedName("balance")
    val balance: Balance
) {
    enum class RoleType {
        A,
        I,
        T,
        U
    }

    /**
     * toGate reads A as confirmed and D as inactive, so P counts as active but not confirmed.
     */
    enum class RoleStatus {
        P,
        A,
        D
    }
}
