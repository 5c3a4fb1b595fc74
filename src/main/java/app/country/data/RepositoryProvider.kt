/*
 * Returns the given JSON repository typed as CountriesRepository, without wrapping it.
 */
package app.country.data

import countries.CountriesRepository

class RepositoryProvider {
    fun provideRepository(repository: CountryJsonRepository): CountriesRepository = repository
}
