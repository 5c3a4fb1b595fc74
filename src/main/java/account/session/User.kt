/*
 * Holds the signed-in account as a Serializable value whose validity is read-only; only code in
 * the same module can construct it.
 */
package account.session

import app.gate.model.Company
import java.io.Serializable

class User internal constructor(
    var id: String,
    val email: String,
    var name: String,
    private val valid: Boolean,
    val phoneNumbers: List<Pair<String, Boolean>>,
    var company: Company?,
    val profile: AccessLevel
) : Serializable {
    val isValid: Boolean get() = valid
}
