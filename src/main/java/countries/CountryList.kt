/*
 * Turns the repository's country map into a list sorted by name: the countries getter maps the
 * Single through CountriesSorter, which drops the keys.
 */
package countries

import io.reactivex.Single
import io.reactivex.functions.Function

class CountryList(private val countriesRepository: CountriesRepository) {

    private object CountriesSorter: Function<Map<String, Country>, List<Country>> {
        override fun apply(countries: Map<String, Country>) = countries.values.sortedWith(NameComparator)

        object NameComparator: Comparator<Country> {
            // compareValues orders Strings naturally and case-sensitively; sortedWith is stable,
            // so equal names keep the map's order.
            override fun compare(country1: Country, country2: Country) = compareValues(country1.name, country2.name)
        }
    }

    val countries: Single<List<Country>> get() =
        countriesRepository.countriesByCode.map(CountriesSorter)
}
