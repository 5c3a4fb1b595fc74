/*
 * Serves canned gate lists from MockWebServer to the app's HttpApi, built with the app's own Gson.
 * It checks how toGate() maps backend fields into the gate model: role, status, hardware modules,
 * installer, company, authorization balance and temporary access.
 */
package app.data.model

import app.control.model.DeviceModule
import app.gate.model.Plant
import app.gate.model.TemporaryAuthorization
import app.json.GsonFactory
import app.json.GsonProvider
import com.beltarex.rib.data.http.HttpApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Backend gate answers mapped into the app's gate model (GateMappers).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GateMappersTest {

    /**
     * The server answers requests in the order their responses were enqueued, so the call order
     * below decides which gate each call gets.
     */
    private val server = MockWebServer()
    private val api: HttpApi = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.provideGson(GsonProvider(null))))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(HttpApi::class.java)

    @After
    fun stop() = server.shutdown()

    /**
     * Builds one hardware block, where modules is the raw bit mask.
     */
    private fun hardware(model: String, modules: Int) = """{"id":"h1","serial_number":"S-1","firmware_version":"1.2",
        "hardware_version":"3","model_name":"$model","model":{"_id":"m1","type":"CU","name":"$model"},"modules":$modules}"""

    /**
     * Only the id, role, status, control unit model and accesses vary. Both gates carry a balance
     * of 30 total and 12 used.
     */
    private fun gate(id: String, roleType: String, roleStatus: String, model: String, accesses: String) = """{
        "plant_id":"$id","identifier":"12.gate.S-1","ble":${hardware("BLE1", 5)},"control_unit":${hardware(model, 0)},
        "name":"Front gate","notes":"blue","role_type":"$roleType","role_status":"$roleStatus",
        "installed_by":{"name":"Installer Ltd","phone_number":"+39|0212345"},
        "company":{"business_name":"Acme","activation_code":"AC1","fidelity_code":"F1","company_id":"c1",
          "vat_number":"IT1","address":"Via Roma 1","phone_number":"+39|021","logo_url":"http://localhost/logo.png"},
        "update_available":true,"geolocation":{},"accesses":$accesses,
        "balance":{"authorizations":{"total":30,"used":12}}}"""

    @Test
    fun backendGatesBecomeThePendingAndConfirmedPlants() {
        val temp = """[{"start":"2024-03-01","end":"2024-03-31","from":"08:00","to":"18:00","type":"WORK_DAYS"}]"""
        // The first answer has role I, status P, an EDBAPP control unit and one temporary access.
        server.enqueue(MockResponse().setBody("""{"items":[${gate("p1", "I", "P", "EDBAPP", temp)}]}"""))
        server.enqueue(MockResponse().setBody("""{"items":[${gate("p2", "A", "D", "EDB1267", "null")}]}"""))

        val pending = api.getPendingGates().blockingGet().items.single().toGate()
        val suspended = api.getGates().blockingGet().items.single().toGate()

        assertEquals("/users/me/gates/pending", server.takeRequest().path)
        assertEquals("/users/me/gates", server.takeRequest().path)
        assertEquals("p1", pending.id)
        assertEquals(Plant.Role.TECHNICIAN, pending.roleType)
        assertFalse(pending.confirmed)
        assertTrue(pending.active)
        assertTrue(pending.updateAvailable)
        assertFalse(pending.isComputecControlUnit)
        // Mask 5 sets bits 0 and 2, which map to RTC and LAN.
        assertEquals(listOf(DeviceModule.RTC, DeviceModule.LAN), pending.ble.modules)
        assertEquals("Installer Ltd", pending.installedBy)
        assertEquals("AC1", pending.company.activationCode)
        assertEquals(30, pending.totalAuthorizations)
        assertEquals(12, pending.usedAuthorizations)
        // Available is total minus used: 30 - 12 = 18.
        assertEquals(18, pending.availableAuthorizations)
        // The access type maps to the frequency, and from maps to startTime.
        assertEquals(TemporaryAuthorization.Frequency.WORK_DAYS, pending.temporaryAuthorization!!.frequency)
        assertEquals("08:00", pending.temporaryAuthorization!!.startTime)

        // Role A maps to ADMINISTRATOR.
        assertEquals(Plant.Role.ADMINISTRATOR, suspended.roleType)
        // Status D maps to an inactive gate.
        assertFalse(suspended.active)
        assertFalse(suspended.updateAvailable)
        // isComputecControlUnit is true for the EDB1267 model and false for EDBAPP.
        assertTrue(suspended.isComputecControlUnit)
        // A null accesses field leaves no temporary authorization.
        assertEquals(null, suspended.temporaryAuthorization)
    }
}
