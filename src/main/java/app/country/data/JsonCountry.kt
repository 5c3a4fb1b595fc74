/*
 * Gson binding for one country entry; each field stays null when its JSON key is absent.
 */
package app.country.data

import com.google.gson.annotations.SerializedName

class JsonCountry {
    @SerializedName(value = "code")
    var countryCode: String? = null
        private set
    @SerializedName(value = "name")
    var countryName: String? = null
        private set
    @SerializedName(value = "dial_code")
    var dialCode: String? = null
        private set
}
