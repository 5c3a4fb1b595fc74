/*
 * Maps a SKU string back to its AuthorizationTier, undoing the sku field on each enum constant.
 */
package app.gate.model

fun fromSku(sku: String): AuthorizationTier {
    // Only exact matches succeed; any other string, even one differing only in case, throws
    // IllegalStateException instead of returning null.
    return when (sku) {
        "com.ribind.ribgate.authorizations_tier_1" -> (AuthorizationTier.AUTH_1)
        "com.ribind.ribgate.authorizations_tier_2" -> (AuthorizationTier.AUTH_2)
        "com.ribind.ribgate.authorizations_tier_3" -> (AuthorizationTier.AUTH_3)
        "com.ribind.ribgate.authorizations_tier_4" -> (AuthorizationTier.AUTH_4)
        else -> throw IllegalStateException()
    }
}
