/*
 * Holds one user's access grant to a gate, with its role and whether it came through the app or by
 * radio.
 */
package app.gate.model

data class Authorization(
    val gateId: String,
    val userId: String,
    val name: String,
    val roleId: String,
    val role: Plant.Role,
    var active: Boolean,
    val type: AuthorizationType,
    val temporaryAuthorization: TemporaryAuthorization?
) {
    enum class AuthorizationType {
        APP, RADIO
    }
}
