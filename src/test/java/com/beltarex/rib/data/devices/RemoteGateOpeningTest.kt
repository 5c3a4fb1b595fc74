package com.beltarex.rib.data.devices

import android.app.Application
import app.control.model.GateRepository
import app.control.model.GateState
import app.device.DeviceManager
import app.device.MqttClientFactory
import app.mqtt.session.credentials.Credentials
import app.mqtt.session.credentials.CredentialsProvider
import com.beltarex.ducklib.bt.BluetoothModule_ProvideBleScannerFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattConfigFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattInteractorFactoryFactory
import com.beltarex.rib.data.bluetooth.RIBBluetoothModule
import com.beltarex.rib.data.http.HttpApi
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import stubs.unit.GateUnit
import stubs.unit.LocalBroker
import java.util.concurrent.TimeUnit

/**
 * A live gate out of Bluetooth range is reached through the cloud: the BLE lookup times out, the
 * repository connects over MQTT, gets the plant, sends OPEN and follows the pushed state to OPEN.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteGateOpeningTest {

    @Test
    fun gateOutOfRangeIsOpenedThroughTheCloud() {
        val context = RuntimeEnvironment.getApplication()
        val broker = LocalBroker.start()
        // The broker must already be running, because the unit connects to its URL.
        val unit = GateUnit.computec("00042").attachMqtt(broker.url())
        try {
            val module = RIBBluetoothModule(context)
            val gattConfig = BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson())
            val factory = BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module, gattConfig, context)
            val scanner = BluetoothModule_ProvideBleScannerFactory.provideBleScanner(module, factory)
            val mqtt = MqttClientFactory(broker.host())
            // The serializer and a fixed user id and token are what the session uses to reach the
            // broker.
            val session = mqtt.createClient(mqtt.createSerializer(Gson()), object : CredentialsProvider {
                override fun getCredentials() = Credentials("u0000000000000000000001", "session-token")
            })
            // Only built to satisfy the repository's constructor. Nothing in this test asserts on
            // HTTP traffic.
            val httpApi = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(HttpApi::class.java)
            val devices = DevicesRepositoryImpl(scanner, DeviceManager(session), httpApi)

            // The family, type and serial match the stub unit. The 10-second timeout bounds the
            // BLE lookup plus the MQTT connect, and the cast fails if the result is not a gate.
            val gate = devices.getDeviceById("FID01", "RIBGATE", "00042", emptyList(), true, 1)
                .timeout(10, TimeUnit.SECONDS).blockingGet() as GateRepository
            val states = gate.observeGateState().map { it.first }.test()
            // Waits for the first pushed state before opening, so the recorded sequence starts
            // from CLOSED.
            states.awaitCount(1, { Thread.sleep(10) }, 5000)
            gate.openGate().timeout(5, TimeUnit.SECONDS).blockingAwait()

            assertTrue(gate.isConnectedViaWifi)
            // The unit's own state is compared by ordinal.
            assertTrue(unit.awaitState(GateState.OPEN.ordinal, 5000))
            val deadline = System.currentTimeMillis() + 3000
            // State pushes arrive asynchronously, so this polls for OPEN for up to 3 s instead of
            // asserting at once.
            while (GateState.OPEN !in states.values() && System.currentTimeMillis() < deadline) Thread.sleep(10)
            val seen = states.values().distinct()
            // distinct() folds repeated pushes of one state, and take(3) ignores anything after
            // OPEN.
            assertEquals(listOf(GateState.CLOSED, GateState.OPENING, GateState.OPEN), seen.take(3))
            states.dispose()
        } finally {
            unit.stop()
            broker.stop()
        }
    }
}
