/*
 * Pairs an AuthorizationTier with a display name, a description and a price held as text.
 */
package app.gate.model

class ProductInfo(
    val purchasable: AuthorizationTier,
    val name: String,
    val description: String,
    val price: String
)
