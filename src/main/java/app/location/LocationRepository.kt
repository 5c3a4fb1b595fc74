/*
 * Adapts the fused location client to Rx streams of Location2. lastLocation wraps a single task
 * result. observeLocations streams periodic fixes and removes its callback when the subscriber
 * disposes. A missing location becomes 0.0 for both coordinates, so (0.0, 0.0) can also mean there
 * was no fix.
 */
package app.location

import android.annotation.SuppressLint
import app.location2.Location2
import app.location2.LocationRepository as LocationSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import io.reactivex.Observable
import io.reactivex.Single

class LocationRepository(private val locationProvider: FusedLocationProviderClient) : LocationSource {

    @get:SuppressLint("MissingPermission")
    override val lastLocation: Single<Location2> get() {
        // A new Single is built on every read of the property, and each subscription queries the
        // client again.
        return Single.create { e ->
            locationProvider.lastLocation
                    .addOnSuccessListener { location ->
                        val latitude = location?.latitude ?: 0.0
                        val longitude = location?.longitude ?: 0.0
                        e.onSuccess(Location2(latitude, longitude))
                    }
                    .addOnFailureListener { error -> e.onError(error) }
        }
    }

    @SuppressLint("MissingPermission")
    override fun observeLocations(): Observable<Location2> {
        return Observable.create { e ->
            val request = LocationRequest().apply {
                // High accuracy, with updates about every 5000 ms, though they may arrive as often
                // as every 2000 ms.
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 5000
                fastestInterval = 2000
            }
            val callback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult?) {
                    // A null result or lastLocation still emits, as (0.0, 0.0).
                    val latitude = result?.lastLocation?.latitude ?: 0.0
                    val longitude = result?.lastLocation?.longitude ?: 0.0
                    e.onNext(Location2(latitude, longitude))
                }
            }
            locationProvider.requestLocationUpdates(
                    request,
                    callback,
                    null)
            // Each subscription registers its own callback, and disposing removes exactly that
            // callback, which stops its updates.
            e.setCancellable { locationProvider.removeLocationUpdates(callback) }
        }
    }
}
