package app.country.data

import android.content.Context
import countries.Country
import countries.CountriesRepository
import d.e.c.f_2
import f.c.a0
import f.c.d0
import f.c.i0.n
import java.io.InputStreamReader
import java.lang.reflect.Type

class CountryJsonRepository(private val context: Context, private val gson: f_2) :
    CountriesRepository {
    /**
     * Subclassing keeps the Map<String, JsonCountry> type at runtime, which a plain class literal
     * loses to erasure.
     */
    class CountryMapTypeToken : d.e.c.z.a<Map<String, JsonCountry>>()

    override fun getCountriesByCode(): a0<Map<String, Country>> {
        val type = CountryMapTypeToken().b()
        val countries = loadJson("countries.json", type).e(CountryMapMapper)
        return countries
    }

    /**
     * The keys are kept as they are, and only the values are converted.
     */
    private object CountryMapMapper : n<Map<String, JsonCountry>, Map<String, Country>> {
        override fun apply(jsonMap: Map<String, JsonCountry>): Map<String, Country> =
            jsonMap.mapValues { (_, value) -> with(value) { Country(countryCode, countryName, dialCode) }  }
    }

    private fun loadJson(fileName: String, type: Type): a0<Map<String, JsonCountry>> =
        a0.a(d0 {
            // use closes the asset stream whether parsing succeeds or fails.
            context.assets.open(fileName).use { stream ->
                try {
                    val json: Map<String, JsonCountry> = gson.a(InputStreamReader(stream), type)
                    it.onSuccess(json)
                } catch (t: Throwable) {
                    it.onError(t)
                }
            }
        })
}
