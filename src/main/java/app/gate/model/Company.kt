/*
 * Describes the company behind a plant; it is Serializable so a serialized Plant can carry it.
 */
package app.gate.model

import java.io.Serializable

class Company(
    val businessName: String,
    val activationCode: String,
    val fidelityCode: String,
    val companyId: String,
    val logo: String?,
    val address: String,
    val phone: String,
    val vat: String?
) : Serializable
