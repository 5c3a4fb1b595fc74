/*
 * Builds a real BLE scanner through the module's generated provider factories, with no component,
 * then drives it through the callback that Robolectric's shadow LE scanner records.
 * scanForBleDevices registers that callback when subscribed. The test pushes scan results into it
 * directly and checks the emitted events. Each address is reported once as FOUND, even when the
 * same result arrives twice. Its serial, name and fidelity come from the "|"-separated local name,
 * and it maps to a domain type. The stream completes by itself after the configured scan period.
 */
package com.beltarex.ducklib.bt.scanner

import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.SystemClock
import com.beltarex.ducklib.bt.BluetoothModule
import com.beltarex.ducklib.bt.BluetoothModule_ProvideBleScannerFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattConfigFactory
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattInteractorFactoryFactory
import com.beltarex.ducklib.bt.DucklibBluetoothConfiguration
import app.control.model.GateRepository
import app.control.model.GenericDevice
import com.beltarex.rib.data.bluetooth.RIBInteractiveDevice
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleScannerTest {

    /**
     * The 16-bit UUID 0x1800 expanded into the Bluetooth base UUID. It is the same service that
     * advertisement() lists, so results pass the scan's service filter.
     */
    private val signatureService = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")

    @Test
    fun advertisedUnitsAreReportedOnceAsFoundWithTheFieldsOfTheirScanRecordNames() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The shadow adapter is switched on so that starting a scan is possible.
        shadowOf(adapter).setEnabled(true)
        // A 200 ms scan period lets the stream finish within the 400 ms awaitDone below.
        val configuration = DucklibBluetoothConfiguration().setUseModeProtocol().setScanPeriodMilliseconds(200)
        val module = object : BluetoothModule<RIBInteractiveDevice>(context, "gatt.json", RIBInteractiveDevice::class.java, configuration) {}
        // The dependency order is gatt config, then interactor factory, then scanner. Each
        // generated provider takes the output of the previous one.
        val gattConfig = BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson())
        val factory = BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module, gattConfig, context)
        val scanner = BluetoothModule_ProvideBleScannerFactory.provideBleScanner(module, factory)

        // Subscribing starts the scan. single() then fails unless exactly one callback was
        // registered.
        val events = scanner.scanForBleDevices(signatureService).test()
        val callback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()

        val device = adapter.getRemoteDevice("AA:BB:CC:00:11:22")
        // "01234" parses to the serial 1234, dropping the leading zero. The RSSI of -61 is checked
        // on the event.
        val result = ScanResult(device, advertisement("01234|GATE01|ACME"), -61, SystemClock.elapsedRealtimeNanos())
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        // The identical result is delivered again to check that an address yields only one event.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        // An app-controlled unit advertises no fidelity and maps to the generic kind.
        val app = adapter.getRemoteDevice("AA:BB:CC:00:11:33")
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
            ScanResult(app, advertisement("42|EDBAPP"), -70, SystemClock.elapsedRealtimeNanos()))

        // Waits first for both events, then for the stream to end when the scan period expires.
        events.awaitCount(2, { Thread.sleep(10) }, 5000)
        events.awaitDone(400, TimeUnit.MILLISECONDS)
        // Three results for two addresses give two events: the duplicate is dropped.
        assertEquals(2, events.valueCount())
        // Each event destructures into its type and its device, and the devices are keyed by
        // address for the lookups below.
        val found = events.values().associate { (type, d) ->
            assertEquals(BleDeviceEventType.FOUND, type)
            d.address to d
        }
        val gate = found.getValue("AA:BB:CC:00:11:22")
        assertEquals(-61, gate.rssi)
        assertEquals(listOf(1234, "GATE01", "ACME"), listOf(gate.controlSerial, gate.controlName, gate.controlFidelity))
        assertTrue(gate.mapToDomainDevice() is GateRepository)
        val generic = found.getValue("AA:BB:CC:00:11:33")
        assertEquals(listOf(42, "EDBAPP"), listOf(generic.controlSerial, generic.controlName))
        // A name with only two fields leaves the fidelity null, and the device maps to
        // GenericDevice.
        assertNull(generic.controlFidelity)
        assertTrue(generic.mapToDomainDevice() is GenericDevice)
        events.dispose()
    }

    /** Flags, the 16-bit service 0x1800 and the complete local name, as a unit advertises them. */
    private fun advertisement(name: String): ScanRecord {
        val nameBytes = name.toByteArray()
        // These are AD structures of length, type and data. Flags (0x01) is 0x06. The complete
        // 16-bit UUID list (0x03) holds 0x1800 little-endian. The complete local name (0x09) has a
        // length of name bytes + 1 for the type byte.
        val bytes = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x00, 0x18, (nameBytes.size + 1).toByte(), 0x09) + nameBytes
        // ScanRecord.parseFromBytes is hidden from the public SDK, so it is reached through
        // reflection.
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
    }
}
