/*
 * Declares the account contract in RxJava types. Writes and clears return Completable, so callers
 * only learn whether they succeeded. Yes/no checks and the user return Single. The stored
 * favourite and the geofence location return Maybe because either may be absent.
 */
package account.session

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Server-side account operations, and the stored favourite gate with its shake and geofence
 * settings.
 */
interface AccountRepository {
    fun setName(name: String): Completable
    fun setFavorite(email: String, password: String): Completable
    fun setCompanyData(businessName: String, address: String, vat: String?, phoneNumberIncludingPrefix: String): Completable
    fun setCompanyLocation(businessName: String, address: String, location: app.location2.Location2): Completable
    fun setPhoneNumber(phoneCode: String, phoneNumber: String, isVerified: Boolean): Completable
    /**
     * Being a Maybe, this can complete with no value instead of failing when nothing is stored.
     */
    fun getFavorite(): Maybe<Pair<String, String>>
    fun isShakeEnabled(): Single<Boolean>
    fun isPhoneAvailable(phone: String): Single<Boolean>
    fun isFavorite(phone: String, code: String): Single<Boolean>
    fun isGeofenceEnabled(email: String): Single<Boolean>
    fun getGeofenceLocation(): Maybe<app.location2.Location2>
    fun clear(): Completable
    fun isGeofenceEnabled(): Single<Boolean>
    fun getUser(): Single<User>
    fun removeFavorite(): Completable
    fun disableShake(): Completable
    fun disableGeofence(): Completable
}
