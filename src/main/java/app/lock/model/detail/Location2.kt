/*
 * Gson model of an optional latitude and longitude pair as doubles.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class Location2 {

    @SerializedName("latitude")
    val latitude: Double? = null

    @SerializedName("longitude")
    val longitude: Double? = null

}
