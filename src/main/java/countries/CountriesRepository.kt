/*
 * Supplies countries as a Single emitting a String-keyed map of Country values.
 */
package countries

import io.reactivex.Single

interface CountriesRepository {
    val countriesByCode: Single<Map<String, Country>>
}
