/*
 * Gson body for a company update with business_name, vat_number, address and phone_number fields,
 * where only the VAT number may be null.
 */
package app.di.auth

import com.google.gson.annotations.SerializedName

class CompanyUpdateRequest(
    @SerializedName("business_name") private val business_name: String,
    @SerializedName("vat_number") private val vatNumber: String?,
    @SerializedName("address") private val address: String,
    @SerializedName("phone_number") private val phoneNumber: String
)
