/*
 * Stores favorite gate, shake and geofence settings in SharedPreferences, and forwards profile and
 * company calls to HttpApi. Preference reads and edits are wrapped in Single, Maybe or
 * Completable, so they run only on subscription. Changing or removing the favorite drops the shake
 * flag and the stored location, which is why setCompanyLocation writes coordinates only after
 * setFavorite completes.
 */
package app.di.auth

import android.content.SharedPreferences
import androidx.core.content.edit
import account.session.AccountRepository
import account.session.User
import app.location2.Location2
import com.beltarex.rib.data.http.HttpApi
import com.beltarex.rib.data.models.UserProfile
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class GateRepository(
    private val httpApi: HttpApi,
    private val sharedPreferences: SharedPreferences
) : AccountRepository {

    // True only when a location is stored and the favorite gate is the given one
    override fun isGeofenceEnabled(gateId: String): Single<Boolean> {
        // zipWith emits only when both Maybes succeed, so a missing location or a missing favorite
        // falls through to defaultIfEmpty(false). Otherwise GateLocationZipper yields (favorite
        // gate id, location), and GateIdMatcher compares the id.
        return getGeofenceLocation().zipWith(getFavorite(), GateLocationZipper())
            .map(GateIdMatcher(gateId))
            .defaultIfEmpty(false)
            .toSingle()
    }

    override fun isPhoneAvailable(gateId: String) = Single.create<Boolean> {
        // A missing shake key reads as false, and a missing favorite gives null, which never
        // equals the non-null gateId.
        val isShaking = sharedPreferences.getBoolean(KEY_SHAKE, false)
        val favGateId = sharedPreferences.getString(KEY_FAVORITE_GATE, null)
        it.onSuccess(isShaking && favGateId == gateId)
    }

    override fun isShakeEnabled() = Single.create<Boolean> {
        val isShaking = sharedPreferences.getBoolean(KEY_SHAKE, false)
        it.onSuccess(isShaking)
    }

    override fun isFavorite(gateId: String, deviceIdentifier: String) = Single.create<Boolean> {
        val favGateId = sharedPreferences.getString(KEY_FAVORITE_GATE, null)
        val favDevice = sharedPreferences.getString(KEY_FAVORITE_DEVICE, null)
        // Both the gate and the device must match, so a stored gate with no stored device is false
        // for any device identifier.
        it.onSuccess(favGateId != null && favGateId == gateId && favDevice == deviceIdentifier)
    }

    override fun setFavorite(gateId: String, deviceIdentifier: String): Completable = Completable.create {
        // Switching the favorite wipes the shake flag and the location so they don't carry over to
        // the new gate. The core-ktx edit block applies asynchronously rather than committing.
        sharedPreferences.edit {
            remove(KEY_SHAKE)
            remove(KEY_LAT)
            remove(KEY_LNG)
            putString(KEY_FAVORITE_GATE, gateId)
            putString(KEY_FAVORITE_DEVICE, deviceIdentifier)
        }
        it.onComplete()
    }

    override fun removeFavorite(): Completable = Completable.create {
        sharedPreferences.edit {
            remove(KEY_SHAKE)
            remove(KEY_LAT)
            remove(KEY_LNG)
            remove(KEY_FAVORITE_DEVICE)
            remove(KEY_FAVORITE_GATE)
        }
        it.onComplete()
    }

    override fun disableShake(): Completable = Completable.create {
        sharedPreferences.edit { remove(KEY_SHAKE) }
        it.onComplete()
    }

    override fun clear(): Completable = Completable.create {
        // Empties the whole SharedPreferences file, not just the keys listed in the companion
        // object.
        sharedPreferences.edit { clear() }
        it.onComplete()
    }

    override fun disableGeofence(): Completable = Completable.create {
        sharedPreferences.edit {
            remove(KEY_LAT)
            remove(KEY_LNG)
        }
        it.onComplete()
    }

    // The favorite gate and device are only written when shake gets enabled
    override fun setPhoneNumber(gateId: String, deviceIdentifier: String, ready: Boolean): Completable =
        Completable.create {
            sharedPreferences.edit {
                // When ready is false, the flag is stored as false rather than removed, which
                // isShakeEnabled and isPhoneAvailable treat the same as an absent key.
                putBoolean(KEY_SHAKE, ready)
                if (ready) {
                    putString(KEY_FAVORITE_GATE, gateId)
                    putString(KEY_FAVORITE_DEVICE, deviceIdentifier)
                }
            }
            it.onComplete()
        }

    override fun setCompanyLocation(gateId: String, deviceIdentifier: String, location: Location2): Completable =
        setFavorite(gateId, deviceIdentifier).doOnComplete {
            sharedPreferences.edit {
                putString(KEY_LAT, location.latitude.toString())
                putString(KEY_LNG, location.longitude.toString())
            }
        }

    override fun setCompanyData(
        businessName: String,
        address: String,
        vat: String?,
        phoneNumber: String
    ): Completable {
        // Arguments follow CompanyUpdateRequest's constructor order, which puts vat before
        // address, unlike this method's parameter order.
        return httpApi.updateCompany(
            CompanyUpdateRequest(
                businessName,
                vat,
                address,
                phoneNumber
            )
        )
    }

    override fun setName(name: String): Completable {
        val request = UserProfile()
        request.name = name
        return httpApi.setUserProfile(request)
    }

    override fun getUser(): Single<User> {
        return httpApi.getUserProfile().map(UserProfileMapper)
    }

    override fun isGeofenceEnabled(): Single<Boolean> {
        // LocationFilter maps any stored location to true, so the result is true exactly when both
        // coordinate keys exist.
        return getGeofenceLocation().map(LocationFilter).defaultIfEmpty(false).toSingle()
    }

    override fun getGeofenceLocation(): Maybe<Location2> {
        return Maybe.create {
            // Both keys are required, so the "0" defaults are never used. A stored value that
            // doesn't parse as a double throws inside create, and RxJava turns that into onError.
            if (sharedPreferences.contains(KEY_LAT) && sharedPreferences.contains(KEY_LNG)) {
                val lat = sharedPreferences.getString(KEY_LAT, "0")!!.toDouble()
                val lng = sharedPreferences.getString(KEY_LNG, "0")!!.toDouble()
                it.onSuccess(Location2(lat, lng))
            } else it.onComplete()
        }
    }

    // Completes empty when no favorite gate is stored
    override fun getFavorite(): Maybe<Pair<String, String>> {
        return Maybe.create {
            val phone = sharedPreferences.getString(KEY_FAVORITE_GATE, null)
            val code = sharedPreferences.getString(KEY_FAVORITE_DEVICE, null)
            // The pair is (gate id, device id), with a missing device id becoming an empty string.
            if (phone == null) it.onComplete()
            else it.onSuccess(Pair(phone, code.orEmpty()))
        }
    }

    companion object {
        private const val KEY_SHAKE = "shake"
        private const val KEY_LAT = "lat"
        private const val KEY_LNG = "lng"
        private const val KEY_FAVORITE_GATE = "fav_gate"
        private const val KEY_FAVORITE_DEVICE = "fav_dev"
    }
}
