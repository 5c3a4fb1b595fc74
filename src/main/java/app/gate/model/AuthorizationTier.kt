/*
 * Lists the purchasable authorization tiers, each pairing a SKU string with how many
 * authorizations it grants, from 10 up to 100.
 */
package app.gate.model

enum class AuthorizationTier(val sku: String, val authorizationsCount: Int) {
    AUTH_1("com.ribind.ribgate.authorizations_tier_1", 10),
    AUTH_2("com.ribind.ribgate.authorizations_tier_2", 30),
    AUTH_3("com.ribind.ribgate.authorizations_tier_3", 50),
    AUTH_4("com.ribind.ribgate.authorizations_tier_4", 100)
}
