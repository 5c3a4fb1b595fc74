package app.country.data

import d.e.c.x.c_2

/**
 * The fields are filled from the JSON keys named in the annotations, and a key missing from the
 * file leaves its field null.
 */
class JsonCountry {
    @c_2(value = "code")
    var countryCode: String? = null
        private set
    @c_2(value = "name")
    var countryName: String? = null
        private set
    @c_2(value = "dial_code")
    var dialCode: String? = null
        private set
}
