/*
 * Exposes the concrete LocationRepository as the location2 LocationRepository interface, and gets
 * the fused location client for a context.
 */
package app.location

import android.content.Context
import app.location2.LocationRepository as LocationSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

class LocationModule {
    fun provideLocationSource(repository: LocationRepository): LocationSource {
        return repository
    }

    fun provideLocationClient(context: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }
}
