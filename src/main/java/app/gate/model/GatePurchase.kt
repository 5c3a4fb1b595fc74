package app.gate.model

/**
 * The gate's authorization balance after a purchase.
 */
class GatePurchase(val totalAuthorizations: Int, val usedAuthorizations: Int) {
    val availableAuthorizations: Int get() = totalAuthorizations - usedAuthorizations
}
