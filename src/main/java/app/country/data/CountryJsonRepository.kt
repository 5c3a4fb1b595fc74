/*
 * Loads a country table from a bundled asset and exposes it as a lazy Single. loadJson parses the
 * asset with Gson into JsonCountry values keyed by the JSON object's keys, and CountryMapMapper
 * then converts each value into a Country. Nothing is cached: each read of countriesByCode builds
 * a new Single, and each subscription reopens and reparses the asset.
 */
package app.country.data

import android.content.Context
import countries.Country
import countries.CountriesRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import java.io.InputStreamReader
import java.lang.reflect.Type

class CountryJsonRepository(private val context: Context, private val gson: Gson) :
    CountriesRepository {
    /**
     * Subclassed so Gson receives the full generic Map<String, JsonCountry> type at runtime; a
     * bare Map class would lose the value type.
     */
    class CountryMapTypeToken : TypeToken<Map<String, JsonCountry>>()

    override val countriesByCode: Single<Map<String, Country>> get() {
        val type = CountryMapTypeToken().type
        val countries = loadJson("countries.json", type).map(CountryMapMapper)
        return countries
    }

    private object CountryMapMapper : Function<Map<String, JsonCountry>, Map<String, Country>> {
        /**
         * Keys are kept as they are, and any null field becomes an empty string, so an entry
         * without dial_code still yields a Country.
         */
        override fun apply(jsonMap: Map<String, JsonCountry>): Map<String, Country> =
            jsonMap.mapValues { (_, value) -> with(value) { Country(countryCode.orEmpty(), countryName.orEmpty(), dialCode.orEmpty()) }  }
    }

    private fun loadJson(fileName: String, type: Type): Single<Map<String, JsonCountry>> =
        Single.create(SingleOnSubscribe {
            // use closes the stream whether parsing succeeds or fails; an exception from opening
            // the asset escapes the lambda, and Single.create reports it through onError.
            context.assets.open(fileName).use { stream ->
                try {
                    val json: Map<String, JsonCountry> = gson.fromJson(InputStreamReader(stream), type)
                    it.onSuccess(json)
                } catch (t: Throwable) {
                    it.onError(t)
                }
            }
        })
}
