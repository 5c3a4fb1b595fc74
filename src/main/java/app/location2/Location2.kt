/*
 * Latitude and longitude pair whose toString prints the name Location.
 */
package app.location2

data class Location2(val latitude: Double, val longitude: Double) {
	override fun toString(): String {
		return "Location(latitude=$latitude, longitude=$longitude)"
	}
}
