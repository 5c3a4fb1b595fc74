/*
 * Source of a last known location and a stream of live updates.
 */
package app.location2

import io.reactivex.Observable
import io.reactivex.Single

interface LocationRepository {
	val lastLocation: Single<Location2>

	fun observeLocations(): Observable<Location2>
}
