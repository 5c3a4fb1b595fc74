package app.location2

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class LocationProvider(private val locationRepository: LocationRepository) {
	// Falls back from the last known location to the first live update, then to (0, 0).
	val location: Single<Location2>
		get() = locationRepository.lastLocation
				.filter(ValidLocationFilter)
				.switchIfEmpty(locationRepository.observeLocations().firstElement().timeout(10, TimeUnit.SECONDS, Maybe.empty()))
				.switchIfEmpty(Single.just(Location2(0.0, 0.0)))

	object ValidLocationFilter : Predicate<Location2> {
		override fun test(it: Location2): Boolean {
			return it.latitude != 0.0 && it.longitude != 0.0
		}
	}
}
