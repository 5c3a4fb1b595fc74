/*
 * Keeps the current User in memory and wraps repository calls so the cached copy changes only
 * after the server write succeeds. setup loads the user into the user field. requireUser,
 * hasVerifiedPhone and isUserValid throw until setup has completed. updateName and setCompanyData
 * touch the cached user only in doOnComplete, so a failed call leaves it as it was.
 */
package account.session

import app.gate.model.Company
import io.reactivex.Completable
import io.reactivex.Single

class UserSession(
    private val repository: AccountRepository,
    private val identitiesRepository: IdentitiesRepository
) {

    /**
     * True if at least one stored number has its verified flag set; an empty list gives false.
     */
    val hasVerifiedPhone: Boolean get() = requireUser().phoneNumbers.any { (_, verified) -> verified }

    fun updateName(name: String): Completable =
        repository.setName(name)
            .doOnComplete {
                user?.name = name
            }

    fun requireUser(): User = user!!
    var user: User? = null

    fun setup(): Completable =
        repository.getUser()
            .doOnSuccess { user = it }
            .ignoreElement()

    /**
     * Chains the load before reading, so requireUser runs only once the user field has been set.
     */
    fun setupAndGetUser(): Single<User> = setup().andThen(Single.fromCallable { requireUser() })

    fun isUserValid(): Boolean = requireUser().isValid

    fun sendPhoneCode(phone: String): Completable = identitiesRepository.sendPhoneCode(phone)

    fun setCompanyData(
        businessName: String,
        address: String,
        vat: String?,
        phoneNumber: String
    ): Completable =
        repository.setCompanyData(businessName, address, vat, phoneNumber)
            .doOnComplete {
                // This keeps the codes, id and logo of the current company. It throws if there is
                // no user or company, and the error reaches the subscriber after the server call
                // succeeded.
                user?.company = Company(
                    businessName,
                    user?.company?.activationCode!!,
                    user?.company?.fidelityCode!!,
                    user?.company?.companyId!!,
                    user?.company?.logo,
                    address,
                    phoneNumber,
                    vat
                )
            }

    fun sendEmailCode(email: String) = identitiesRepository.sendEmailCode(email)

    /**
     * Email wins when both are given, and with neither the call fails with IllegalStateException.
     * After a successful check, setup reloads the user from the repository.
     */
    fun verifyCode(email: String? = null, phone: String? = null, code: String) =
        when {
            email != null -> identitiesRepository.verifyEmailCode(email, code)
            phone != null -> identitiesRepository.verifyPhoneCode(phone, code)
            else -> Completable.error(IllegalStateException())
        }.andThen(setup())
}
