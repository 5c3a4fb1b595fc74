/*
 * Gson request body carrying a gate's latitude and longitude for setLocation.
 */
package app.data.model

import com.google.gson.annotations.SerializedName

class LocationRequest2(
        @SerializedName("latitude") private val latitude: Double,
        @SerializedName("longitude") private val longitude: Double
)
