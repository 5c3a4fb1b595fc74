/*
 * Immutable holder of profile fields; only name is non-null.
 */
package app.account

class BusinessProfile(
		val name: String,
		val tradingName: String?,
		val address: String?,
		val city: String?,
		val postalCode: String?,
		val phoneNumber: String?,
		val website: String?
)
