package account.session

import f.c.l_2
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Server-side account operations. The list and location streams use l_2 rather than an Rx type.
 */
interface AccountRepository {
    fun setName(name: String): Completable
    fun signIn(email: String, password: String): Completable
    /**
     * The number carries its own prefix, unlike setPhoneNumber, which takes the code separately.
     */
    fun setCompanyData(businessName: String, address: String, vat: String?, phoneNumberIncludingPrefix: String): Completable
    fun setCompanyLocation(businessName: String, address: String, location: app.location2.Location2): Completable
    fun setPhoneNumber(phoneCode: String, phoneNumber: String, isVerified: Boolean): Completable
    fun observePhoneNumbers(): l_2<Pair<String, String>>
    fun isLoggedIn(): Single<Boolean>
    fun isPhoneAvailable(phone: String): Single<Boolean>
    /**
     * Returns a Boolean, whereas IdentitiesRepository.verifyPhoneCode is a Completable.
     */
    fun verifyPhoneCode(phone: String, code: String): Single<Boolean>
    fun isEmailAvailable(email: String): Single<Boolean>
    fun observeCompanyLocations(): l_2<app.location2.Location2>
    fun clear(): Completable
    fun isCompanySet(): Single<Boolean>
    fun getUser(): Single<User>
    fun logout(): Completable
    fun reloadUser(): Completable
    fun deleteAccount(): Completable
}
