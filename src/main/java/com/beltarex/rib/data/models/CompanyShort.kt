/*
 * Holds a company summary as Gson reads it from JSON; each SerializedName gives the JSON key, so
 * property names may differ, as logo reads logo_url.
 */
package com.beltarex.rib.data.models

import com.google.gson.annotations.SerializedName

data class CompanyShort(

    @SerializedName("business_name")
    val business_name: String,
    @SerializedName("activation_code")
    val activation_code: String,
    @SerializedName("fidelity_code")
    val fidelity_code: String,
    @SerializedName("company_id")
    val company_id: String,
    @SerializedName("vat_number")
    val vatNumber: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("logo_url")
    val logo: String
)
