/*
 * Robolectric tests that drive the device layer against a simulated control unit over BLE. Each
 * test instance builds one GateUnit. connect() makes it advertise and reaches it through a
 * DeviceManager that manager() assembles from the real BLE factories, an MQTT client and a gate
 * repository that reports every gate as not live. Tests that need the server start a BackendServer
 * and sign in through signIn(). They then read the server's copy of the gates with gates(), which
 * uses a separate plain OkHttp client. Every Rx result goes through await(), which idles the main
 * looper until the consumer ends or a condition holds, then fails on any error. The shared unit is
 * stopped in tearDown; units and servers made inside a test are stopped in that test's finally
 * block.
 */
package device.gateway

import account.session.AccountRepository
import account.session.IdentitiesRepository
import account.session.SessionManager
import account.session.UserSession
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import app.access.AccessController
import app.control.model.AuthState
import app.control.model.AvailabilityState
import app.control.model.Device
import app.control.model.WifiConnectionState
import app.data.model.GateRemoteRepository
import app.data.api.FirmwareRepository
import app.device.MessageSerializer
import app.device.MqttClientFactory
import app.di.module.SessionPreferences
import app.firmware.update.FirmwareUpdater
import app.gate.model.Plant
import app.json.GsonFactory
import app.json.GsonProvider
import app.login.LoginRequest
import com.beltarex.ducklib.bt.BluetoothModule_ProvideBleScannerFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattConfigFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattInteractorFactoryFactory
import com.beltarex.rib.data.bluetooth.RIBBluetoothModule
import com.beltarex.rib.data.devices.DevicesRepositoryImpl
import com.beltarex.rib.data.http.AuthInterceptor
import com.beltarex.rib.data.http.HttpApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import devicesetup.DeviceSetupInteractor
import gates.GatesManager
import io.reactivex.Single
import io.reactivex.observers.BaseTestConsumer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer
import stubs.unit.GateUnit
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * The control-unit calls as the app's device code makes them, through DeviceManager and the BLE
 * stack it joins, against the control-unit stand-in: the unit's clock, its Wi-Fi, and a new unit's
 * registration and a firmware update against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnitJobsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh unit. The SSID and
     * password set here are the ones the Wi-Fi test later sends through reconfigureWifi.
     */
    private val unit = GateUnit.computec("00042").accessPoint("HomeNet", "home-pass")

    @After
    fun tearDown() = unit.stop()

    @Test
    fun theUnitsClockIsReadAndSet() {
        val device = connect()
        // The read value is converted to system-default local time and compared with the unit's
        // clock, allowing 2 seconds for time that passes between the two reads.
        val read = await(device.getRTCValue().test()).values().single()
        assertTrue(Duration.between(localTime(read), unit.clock()).abs().seconds <= 2)

        // This is 3 × 3,600,000 ms, three hours ahead. A write the unit ignored would then be
        // about 10,800 s off and fail the 2 s check.
        val later = Date(System.currentTimeMillis() + 3 * 3600_000L)
        await(device.setTimestamp(later).test()).assertComplete()

        // The unit's clock is passed as the failure message, so a mismatch shows what the unit
        // actually holds.
        assertTrue(unit.clock().toString(), Duration.between(localTime(later), unit.clock()).abs().seconds <= 2)
    }

    @Test
    fun wifiIsReconfiguredAndTheUnitJoinsTheNetworkAndTheCloud() {
        val device = connect()

        await(device.reconfigureWifi("HomeNet", "home-pass", "127.0.0.1").test()).assertComplete()

        assertEquals("HomeNet", unit.ssid())
        // The SSID is read back twice: once from the unit directly and once over the device
        // connection.
        assertEquals("HomeNet", await(device.ssid.test()).values().single())
        // The state stream is subscribed only after the reconfigure completes. It does not end by
        // itself, so await is given a condition: the latest pair must be CONNECTED with
        // AUTHENTICATED. The subscription is then disposed.
        val states = device.observeNetState().test()
        await(states) { states.values().lastOrNull() == (WifiConnectionState.CONNECTED to AuthState.AUTHENTICATED) }
        assertEquals(19, unit.netStatus())
        states.dispose()
    }

    @Test
    fun aNewUnitIsSetUpAndRegisteredAsTheInstallersGate() {
        val backend = BackendServer.start(0)
        // This unit advertises as "00077", which the scan matches as serial 77, the Int without
        // leading zeros.
        val newUnit = GateUnit.computec("00077").advertise(context)
        try {
            val (api, token) = signIn(backend, "installer@example.com", "Installer1!")
            // The user session gets a real gate repository over the signed-in api, and a proxy
            // that throws on any call for its other dependency. setup() runs before the interactor
            // uses the user.
            val user = UserSession(app.di.auth.GateRepository(api, PreferenceManager.getDefaultSharedPreferences(context)), unused())
            user.setup().blockingAwait()
            val scan = manager().scanForDevices().test()
            // Scanning keeps emitting, so await waits until a FOUND entry for serial 77 appears.
            // The first entry with that serial supplies the device, and the scan is then disposed.
            await(scan) { scan.values().any { it.first == AvailabilityState.FOUND && it.second.serial == 77 } }
            val device = scan.values().first { it.second.serial == 77 }.second
            scan.dispose()

            await(DeviceSetupInteractor(GateRemoteRepository(api), user)
                .configureDevice(device, "Side gate", "By the garden", 3600_000, "127.0.0.1").test()).assertComplete()

            // The server's listing must hold exactly one gate with this identifier, and its name
            // must be the one passed to configureDevice.
            assertEquals("Side gate", gates(backend, token).single { it["identifier"].asString == "FID01.RIBGATE.00077." }["name"].asString)
            assertEquals("FID01.RIBGATE.00077.", newUnit.systemDescription())
            assertEquals("127.0.0.1", newUnit.cloudAddress())
        } finally {
            newUnit.stop()
            backend.stop()
        }
    }

    @Test
    fun theControlUnitsNewFirmwareIsOfferedInstalledAndRecorded() {
        val backend = BackendServer.start(0)
        try {
            val (api, token) = signIn(backend, "owner@example.com", "Owner1234!")
            val manager = manager()
            val device = connect(manager)
            // loadData is awaited without its own assertions, so only an error from it fails the
            // test.
            await(device.loadData().test())
            val updater = FirmwareUpdater(FirmwareRepository(api), manager)

            // The single emitted info must show 2.0.0 as current and 2.1.0 as new, compared as a
            // two-item list.
            assertEquals(listOf("2.0.0", "2.1.0"), await(updater.observeFirmwareInfo(mainGate).test()).values().single().let { listOf(it.currentFwName, it.newFwName) })
            val progress = updater.downloadFirmware(mainGate).test()
            await(progress).assertComplete()

            // The last progress value must be 100 and the unit must now report 2.1.0. The server's
            // record of the gate is then checked for the same version.
            assertEquals(100, progress.values().last())
            assertEquals("2.1.0", unit.firmwareVersion())
            val gate = gates(backend, token).single { it["plant_id"].asString == mainGate }
            assertEquals("2.1.0", gate["control_unit"].asJsonObject["firmware_version"].asString)
        } finally {
            backend.stop()
        }
    }

    /**
     * Declared below the tests, but Kotlin initialises it when the instance is built, so every
     * test sees it.
     */
    private val mainGate = "p0000000000000000000001"

    /** The app's HttpApi signed in to [backend] as its login leaves it (AuthInterceptor over the saved session), and the token. */
    private fun signIn(backend: BackendServer, email: String, password: String): Pair<HttpApi, String> {
        // The session lives in the default shared preferences, which AuthInterceptor reads through
        // setTokens. The login call itself is made before any session is saved. Only the calls
        // after saveSession carry the token.
        val session = SessionManager(SessionPreferences(PreferenceManager.getDefaultSharedPreferences(context)))
        val api = Retrofit.Builder().baseUrl(backend.baseUrl())
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor().apply { setTokens(session) }).build())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.provideGson(GsonProvider(null))))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(HttpApi::class.java)
        val login = api.login(LoginRequest(email, password)).blockingGet()
        session.saveSession(login.user.id, login.token)
        return api to login.token
    }

    /** The signed-in user's gates as the backend's HTTP API lists them. */
    private fun gates(backend: BackendServer, token: String): List<JsonObject> {
        // The Authorization header is built by hand on a client without the app's interceptors.
        // The listing therefore comes straight from the server. The body must be a JSON object
        // with an "items" array.
        val body = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "users/me/gates")
            .header("Authorization", "JWT $token").build()).execute().use { it.body()!!.string() }
        return Gson().fromJson(body, JsonObject::class.java)["items"].asJsonArray.map { it.asJsonObject }
    }

    /** The registered gate "FID01.RIBGATE.00042." reached over BLE by DeviceManager. */
    private fun connect(manager: DeviceManager = manager()): Device {
        unit.advertise(context)
        // The gate is parsed from JSON with an empty BLE module list. Its identifier carries the
        // shared unit's serial, 00042.
        val plant = Gson().fromJson("""{"id":"p1","identifier":"FID01.RIBGATE.00042.","roleType":"USER","ble":{"modules":[]}}""", Plant::class.java)
        // await waits for termination, so observeLiveDevice must complete. single() then requires
        // exactly one device.
        return await(manager.observeLiveDevice(plant, 10).test()).values().single()
    }

    /** DeviceManager as DeviceManagerTest builds it, its gates offline in the cloud. */
    private fun manager(): DeviceManager {
        val module = RIBBluetoothModule(context)
        // The factories are called in dependency order: the GATT config, then the interactor
        // factory that takes it, then the scanner that takes that factory.
        val gattConfig = BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson())
        val factory = BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module, gattConfig, context)
        val scanner = BluetoothModule_ProvideBleScannerFactory.provideBleScanner(module, factory)
        val mqtt = MqttClientFactory("127.0.0.1").let { it.createClient(MessageSerializer(Gson()), it.createSessionProvider(unused())) }
        // Only isGateLive is answered, always with false. Any other call on this repository throws
        // and names the method.
        val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(gates.GateRepository::class.java)) { _, method, _ ->
            if (method.name == "isGateLive") Single.just(false) else throw UnsupportedOperationException(method.name)
        } as gates.GateRepository
        // The inner app.device.DeviceManager is a different class from this package's
        // DeviceManager, which is the one returned.
        return DeviceManager(DevicesRepositoryImpl(scanner, app.device.DeviceManager(mqtt), unused()),
            GatesManager(offline, AccessController(UserSession(unused(), unused()))))
    }

    private fun localTime(date: Date) = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())

    /** Runs the main looper until the consumer terminates (or [until] holds), at most 15 s. */
    private fun <C : BaseTestConsumer<*, C>> await(consumer: C, until: () -> Boolean = { consumer.isTerminated }): C {
        // There is a 15 s deadline. On timeout nothing fails here: the loop simply stops, and a
        // caller's later assertion reports the unfinished consumer.
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            // Idling runs queued main-looper work. The 10 ms sleep lets background threads make
            // progress between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        consumer.assertNoErrors()
        return consumer
    }

    /**
     * Any method call throws UnsupportedOperationException with the method's name, so a test fails
     * if it touches a part wired as unused. The unchecked cast only holds where T is one of the
     * five listed interfaces, and it is checked where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HttpApi::class.java,
        AccountRepository::class.java, IdentitiesRepository::class.java, account.session.SessionRepository::class.java,
        gates.GateRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T
}
