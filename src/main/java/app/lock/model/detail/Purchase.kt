/*
 * Gson request body for a purchase: SKU, receipt token, optional price and transaction id, sent as
 * receipt and transaction_id.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class Purchase(

    @SerializedName("sku")
    private val sku: String,

    @SerializedName("receipt")
    private val token: String,

    @SerializedName("price")
    private val price: String?,

    @SerializedName("transaction_id")
    private val orderId: String

)
