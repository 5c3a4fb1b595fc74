/*
 * Sends and verifies one-time codes for email addresses and phone numbers, each step as a
 * Completable.
 */
package account.session

import io.reactivex.Completable

interface IdentitiesRepository {
    fun sendEmailCode(email: String): Completable
    fun verifyEmailCode(email: String, code: String): Completable
    fun sendPhoneCode(phoneNumber: String): Completable
    fun verifyPhoneCode(phoneNumber: String, code: String): Completable
}
