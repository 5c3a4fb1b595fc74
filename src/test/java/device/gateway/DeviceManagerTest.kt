/*
 * Runs DeviceManager against Robolectric's Bluetooth shadows and, in the second test, against a
 * local backend. The first test builds the real scanner and GATT stack and feeds scan results
 * until the manager yields a gate. serveUnit then plays the unit: it exposes the MODE service,
 * acknowledges each write the app makes and answers on a notifying characteristic. Collaborators
 * the path must not touch are unused() proxies that throw on any call, so an unexpected detour
 * fails the test. The second test loads the parameter dictionary over HTTP into DeviceManager's
 * static map and checks that the app state hands out that same map.
 */
package device.gateway

import account.session.AccountRepository
import account.session.IdentitiesRepository
import account.session.UserSession
import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import app.access.AccessController
import app.control.model.DeviceModule
import app.control.model.GateRepository
import app.device.MessageSerializer
import app.device.MqttClientFactory
import app.gate.model.Plant
import com.beltarex.ducklib.bt.BluetoothModule_ProvideBleScannerFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattConfigFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattInteractorFactoryFactory
import com.beltarex.rib.data.bluetooth.RIBBluetoothModule
import com.beltarex.rib.data.devices.DevicesRepositoryImpl
import com.beltarex.rib.data.http.HttpApi
import com.google.gson.Gson
import gates.GatesManager
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID
import app.json.GsonFactory
import app.json.GsonProvider
import app.state.AppStateManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A registered gate that is not live in the cloud is looked up over BLE: the unit advertising
 * "serial|model|fidelity" is found, its data is read over MODE and the gate opens with
 * SIMPLE_COMMAND 0001. A scripted unit answers inside the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceManagerTest {

    /**
     * Builds UUIDs that share everything but the last two hex digits: 00 for the service, 01 for
     * the write characteristic, 02 and 03 for the notifying ones.
     */
    private val modeUuid = { suffix: String -> UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f$suffix") }
    /**
     * The standard client configuration descriptor. Each notifying characteristic carries one,
     * since notifications are switched on by writing it.
     */
    private val cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** Values the unit holds, by MODE data identifier (the last four hex digits in gatt.json). */
    private val unitValues = mapOf(
        0x0101 to "2.0.0".toByteArray(), 0x0102 to "1.0".toByteArray(), 0x0103 to "RIBGATE".toByteArray(),
        0x0104 to ByteBuffer.allocate(4).putInt(42).array(),
        0x0F04 to byteArrayOf(3), 0x0F06 to "3.0.1".toByteArray(), 0x0F07 to "B1".toByteArray(),
        0x0F08 to "RIBBLE".toByteArray(), 0x0F09 to byteArrayOf(0, 42)
    )

    @Test
    fun offlineGateIsReachedOverBleLoadedAndOpened() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        // The Bluetooth stack is assembled by calling the module's provider functions directly.
        val module = RIBBluetoothModule(context)
        val gattConfig = BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson())
        val factory = BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module, gattConfig, context)
        val scanner = BluetoothModule_ProvideBleScannerFactory.provideBleScanner(module, factory)
        // The MQTT client points at the loopback address and gets a session provider that throws
        // if it is ever used.
        val mqtt = MqttClientFactory("127.0.0.1").let { it.createClient(MessageSerializer(Gson()), it.createSessionProvider(unused())) }
        // The gate repository answers only isGateLive, with false, so the gate is not live in the
        // cloud; any other call throws with the method's name.
        val gates = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(gates.GateRepository::class.java)) { _, method, _ ->
            if (method.name == "isGateLive") Single.just(false) else throw UnsupportedOperationException(method.name)
        } as gates.GateRepository
        val manager = DeviceManager(DevicesRepositoryImpl(scanner, app.device.DeviceManager(mqtt), unused()),
            GatesManager(gates, AccessController(UserSession(unused(), unused()))))
        // The identifier FID01.RIBGATE.00042. and the advertised name 42|RIBGATE|FID01 carry the
        // same fidelity, model and serial; only the identifier pads the serial with zeros.
        val plant = Gson().fromJson("""{"id":"p1","identifier":"FID01.RIBGATE.00042.","roleType":"USER",
            "ble":{"modules":[]}}""", Plant::class.java)

        val connecting = manager.observeLiveDevice(plant, 10).test()
        // Polls until the scanner has registered a callback with the shadow scanner, failing after
        // 8 s.
        val scan = waitFor { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.firstOrNull() }
        val bluetoothDevice = adapter.getRemoteDevice("AA:BB:CC:00:22:42")
        // The unit advertises again and again, as a unit does: a scan may register its callback
        // before it listens to what the callback reports.
        connecting.awaitCount(1, {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                ScanResult(bluetoothDevice, advertisement("42|RIBGATE|FID01"), -55, SystemClock.elapsedRealtimeNanos()))
            // Idling the main looper runs whatever was posted there. The short sleep paces the
            // resends until a value arrives or 15 s pass.
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }, 15000)
        // single() requires exactly one emission, and that emission must be a GateRepository.
        val gate = connecting.values().single() as GateRepository
        assertEquals("FID01.RIBGATE.00042.", gate.key)
        assertSame(gate, manager.getDedicatedDevice())

        val opening = gate.openGate().test()
        // Serving goes on until opening has terminated and bleUnit has been filled; the returned
        // list holds every request written meanwhile.
        val requests = serveUnit(bluetoothDevice) { opening.isTerminated && gate.bleUnit != null }

        opening.assertComplete()
        // The open request shows up as message type 100 with payload 0, 1.
        assertTrue(requests.contains(100 to listOf<Byte>(0, 1)))
        // Firmware, hardware version, model, serial: as the backend and the firmware check read them.
        with(gate.controlUnit!!) { assertEquals(listOf("2.0.0", "1.0", "RIBGATE", "00042"), listOf(primary, secondary, tertiary, quaternary)) }
        // The module list comes from what the unit served for the MODE identifiers in unitValues.
        assertEquals(listOf(DeviceModule.RTC, DeviceModule.WIFI), gate.bleUnit!!.modules)
    }

    @Test
    fun parameterDictionaryIsLoadedFromTheBackendAndKeptInTheAppState() {
        // The backend and the static map are both cleaned up in finally, so neither outlives this
        // test.
        val backend = stubs.backend.BackendServer.start(0)
        // The locale is set before the load; the titles asserted below are the English ones.
        Locale.setDefault(Locale.ENGLISH)
        try {
            // A plain Retrofit with the app's Gson and the RxJava2 adapter. Unlike the first test,
            // the devices repository gets a working HttpApi here.
            val api = Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.provideGson(GsonProvider(null))))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(HttpApi::class.java)
            val module = RIBBluetoothModule(RuntimeEnvironment.getApplication())
            val scanner = BluetoothModule_ProvideBleScannerFactory.provideBleScanner(module,
                BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module,
                    BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson()), RuntimeEnvironment.getApplication()))
            val mqtt = MqttClientFactory("127.0.0.1").let { it.createClient(MessageSerializer(Gson()), it.createSessionProvider(unused())) }
            val manager = DeviceManager(DevicesRepositoryImpl(scanner, app.device.DeviceManager(mqtt), api),
                GatesManager(unused(), AccessController(UserSession(unused(), unused()))))

            manager.loadParameters().blockingAwait()

            // For RIBGATE, parameter 2's values map 1 to On, and parameter 1's descriptor is
            // titled Opening time.
            assertEquals("On", DeviceManager.parameters!![2]!!.findValue("RIBGATE")!!.default!!["1"]!!.title)
            assertEquals("Opening time", DeviceManager.parameters!![1]!!.findDescriptor("RIBGATE")!!.title)
            // assertSame checks that the app state exposes the very map instance DeviceManager
            // holds.
            assertSame(DeviceManager.parameters, AppStateManager(manager, UserSession(unused(), unused())).getState().parameters)
        } finally {
            backend.stop()
            DeviceManager.parameters = null
        }
    }

    /** Answers every request the app writes until [done]; returns (message type, payload) of each. */
    private fun serveUnit(bluetoothDevice: android.bluetooth.BluetoothDevice, done: () -> Boolean): List<Pair<Int, List<Byte>>> {
        // Waits until the app has opened a GATT connection on the shadow device.
        val gatt = waitFor { shadowOf(bluetoothDevice).bluetoothGatts.firstOrNull() }
        // The MODE service: one writable characteristic for requests and two notifying ones.
        // Replies are sent on 02.
        val writeCharacteristic = BluetoothGattCharacteristic(modeUuid("01"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val readCharacteristic = notifying(modeUuid("02"))
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(modeUuid("00"), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(writeCharacteristic)
            addCharacteristic(readCharacteristic)
            addCharacteristic(notifying(modeUuid("03")))
        })
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        // The app's own callback is kept. The wrapper installed next forwards service discovery at
        // once, and descriptor writes 20 ms later on a separate thread, so that completion arrives
        // after the write call has returned. Other events reach the app only when this method
        // calls the saved callback directly.
        val callback = shadowOf(gatt).gattCallback
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = callback.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                Thread { Thread.sleep(20); callback.onDescriptorWrite(g, d, status) }.start()
            }
        })
        // Tells the app's callback that the link is up; everything after this is driven by how the
        // app reacts.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        val requests = mutableListOf<Pair<Int, List<Byte>>>()
        var answered: ByteArray? = null
        val deadline = System.currentTimeMillis() + 15_000
        // Polls every 5 ms until done() holds or 15 s pass. The requests gathered so far are
        // returned either way, leaving a timeout to fail the caller's assertions.
        while (!done() && System.currentTimeMillis() < deadline) {
            val written = writeCharacteristic.value
            // The comparison is by reference, not content. A new request with the same bytes as
            // the last one is not skipped for being equal, while the array already answered is not
            // answered twice.
            if (written != null && written !== answered) {
                answered = written
                Thread.sleep(20)
                // Each write is acknowledged by hand, after a short pause and before its reply is
                // sent.
                callback.onCharacteristicWrite(gatt, writeCharacteristic, BluetoothGatt.GATT_SUCCESS)
                // In a request frame, byte 4 is the message type, bytes 5 and 6 are echoed into
                // the reply, and the payload starts at byte 7. The payload's first two bytes, read
                // big-endian, are the data identifier.
                val payload = written.copyOfRange(7, written.size)
                requests += written[4].toInt() to payload.toList()
                val dataId = ByteBuffer.wrap(payload, 0, 2).short.toInt()
                // A type 102 request gets reply type 3: the identifier followed by its value from
                // unitValues, e.g. 0x0103 gives the two identifier bytes and then RIBGATE.
                // getValue throws for an identifier the map lacks. Any other type gets reply type
                // 0, which echoes the two identifier bytes.
                val reply = if (written[4].toInt() == 102) {
                    val value = unitValues.getValue(dataId)
                    3 to ByteBuffer.allocate(2 + value.size).putShort(dataId.toShort()).put(value).array()
                } else 0 to payload.copyOfRange(0, 2)
                // The reply frame is three fixed bytes, the payload length, the reply type, the
                // two echoed bytes, then the payload. Setting the value and firing
                // onCharacteristicChanged delivers it to the app as a notification.
                readCharacteristic.value = byteArrayOf(1, 1, 0, reply.second.size.toByte(), reply.first.toByte(), written[5], written[6]) + reply.second
                callback.onCharacteristicChanged(gatt, readCharacteristic)
            }
            Thread.sleep(5)
        }
        return requests
    }

    private fun notifying(uuid: UUID) = BluetoothGattCharacteristic(uuid,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(cccd, BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    /**
     * Builds a scan record from length-prefixed advertising structures. The last one carries the
     * name, and its length is the name's bytes plus one for its type byte. parseFromBytes is
     * hidden in the platform API, hence the reflective call.
     */
    private fun advertisement(name: String): ScanRecord {
        val nameBytes = name.toByteArray()
        val bytes = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x00, 0x18, (nameBytes.size + 1).toByte(), 0x09) + nameBytes
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
    }

    /**
     * One proxy implements five interfaces, so it can be passed wherever any of them is expected,
     * and every call on it throws with the method's name. The unchecked cast only holds where T is
     * one of those interfaces.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HttpApi::class.java,
        AccountRepository::class.java, IdentitiesRepository::class.java, account.session.SessionRepository::class.java,
        gates.GateRepository::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T

    /**
     * Polls probe every 5 ms and returns its first non-null result, or throws an AssertionError
     * after 8 s.
     */
    private fun <T : Any> waitFor(probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 8_000
        while (System.currentTimeMillis() < deadline) {
            probe()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }
}
