/*
 * Records a purchase of an AuthorizationTier along with its id, token and date.
 */
package app.gate.model

import java.util.Date

class Purchase(
    val id: String,
    val token: String,
    val purchasable: AuthorizationTier,
    val date: Date
    )
