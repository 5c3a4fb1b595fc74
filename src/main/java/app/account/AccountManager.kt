/*
 * Builds a profile snapshot from the current user and passes name and company edits on to the user
 * session; the session manager is cleared only when the Completable from endSession is subscribed.
 */
package app.account

import account.session.SessionManager
import account.session.UserSession
import io.reactivex.Completable

class AccountManager(private val userManager: UserSession, private val sessionManager: SessionManager) {
	val profile: BusinessProfile
		get() {
			val user = userManager.requireUser()
			// The second argument is the first element of the first phone number, or an empty
			// string when there is none; the company fields are null when the user has no company.
			return BusinessProfile(
					user.name,
					user.phoneNumbers.firstOrNull()?.first ?: "",
					user.company?.activationCode,
					user.company?.businessName,
					user.company?.address,
					user.company?.vat,
					user.company?.phone
			)
		}

	fun endSession(): Completable = Completable.create {
		sessionManager.clear()
		it.onComplete()
	}

	fun updateName(name: String): Completable = userManager.updateName(name)

	fun updateBusinessDetails(businessName: String, address: String, vat: String?, phoneNumber: String): Completable = userManager.setCompanyData(businessName, address, vat, phoneNumber)
}
