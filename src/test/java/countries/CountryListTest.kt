/*
 * Loads the bundled country JSON through the repository with a Gson built by the app's factory. It
 * then checks that CountryList returns the countries sorted by name, with Italy present exactly
 * once under code IT and dial code +39.
 */
package countries

import app.country.data.CountryJsonRepository
import app.json.GsonFactory
import app.json.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CountryListTest {

    @Test
    fun countriesComeFromTheAssetSortedByName() {
        val repository = CountryJsonRepository(RuntimeEnvironment.getApplication(), GsonFactory.provideGson(GsonProvider(null)))

        val countries = CountryList(repository).countries.blockingGet()

        assertTrue(countries.size > 200)
        // The two lists are equal only if the names already come in ascending order.
        assertEquals(countries.map { it.name }.sorted(), countries.map { it.name })
        val italy = countries.single { it.code == "IT" }
        assertEquals("Italy", italy.name)
        assertEquals("+39", italy.dialCode)
    }
}
