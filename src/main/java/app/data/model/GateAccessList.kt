/*
 * Gson model of a gate's access list. Each role entry ties a user to a role type, a status and
 * access rules, and reuses Gate's enums.
 */
package app.data.model

import app.lock.model.detail.Access
import com.google.gson.annotations.SerializedName

internal class GateAccessList {
    @SerializedName("roles")
    lateinit var roles: List<GateRole>

    @SerializedName("radios")
    private lateinit var radios: List<Any>

    class GateRole {
        @SerializedName("id")
        lateinit var id: String

        @SerializedName("type")
        lateinit var type: Gate.RoleType

        @SerializedName("status")
        lateinit var status: Gate.RoleStatus

        @SerializedName("user")
        lateinit var user: RoleUser

        // Non-null lateinit, so a role sent without accesses leaves this field unset and reading
        // it throws.
        @SerializedName("accesses")
        lateinit var accesses: List<Access>
    }

    class RoleUser {
        @SerializedName("name")
        lateinit var name: String

        @SerializedName("user_id")
        lateinit var userId: String
    }
}
