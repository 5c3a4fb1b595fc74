package com.beltarex.ducklib.bt

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.beltarex.rib.data.devices.ControlUnit
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import io.reactivex.observers.TestObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A control unit read over MODE: the app connects, enables notifications on the mode service, then
 * sends one SIMPLE_READ per field of the model; a scripted unit answers each with SINGLE_VALUE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModeProtocolTest {

    class Unit(gattInteractor: TypedGattInteractor, bluetoothDevice: BluetoothDevice, name: String?, rssi: Int?) :
        InteractiveBLEDevice(gattInteractor, bluetoothDevice, name, rssi) {
        fun controlUnit() = readType(ControlUnit::class.java)
    }

    private val modeUuid = { suffix: String -> UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f$suffix") }
    private companion object {
        var runs = 0
    }

    private val cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** Values the unit holds, by MODE data identifier (the last four hex digits in gatt.json). */
    private val unitValues = mapOf(
        0x0101 to "FW-2.1".toByteArray(),
        0x0102 to "HW-B".toByteArray(),
        0x0103 to "CU-200".toByteArray(),
        0x0104 to ByteBuffer.allocate(4).putInt(70001).array()
    )

    @Test
    fun controlUnitIsReadFieldByFieldOverMode() {
        val requestTypes = mutableListOf<Int>()
        val reading = readControlUnitFrom(unitValues, requestTypes)

        reading.assertNoErrors()
        val controlUnit = reading.values().single()
        assertEquals("FW-2.1", controlUnit.fwVersion)
        assertEquals("HW-B", controlUnit.hwVersion)
        assertEquals("CU-200", controlUnit.model)
        assertEquals(70001, controlUnit.serialNumber)
        assertEquals(listOf(102, 102, 102, 102), requestTypes)
    }

    @Test
    fun errorReplyFailsTheRead() {
        val reading = readControlUnitFrom(unitValues - 0x0103, mutableListOf())

        reading.assertError(InterruptedException::class.java)
        reading.assertNoValues()
    }

    @Test
    fun aUnitAnsweringWithinTheAppsWriteCallIsStillRead() {
        val reading = readControlUnitFrom(unitValues, mutableListOf(), atOnce = true)

        reading.assertNoErrors()
        assertEquals(70001, reading.values().single().serialNumber)
    }

    @Test
    fun aUnitOutOfReachFailsAPlainGattReadOnceTheConnectionTimesOut() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // without MODE each field is a queued GATT read, which connects on its own
            val (unit, bluetoothDevice) = newUnit(DucklibBluetoothConfiguration().setAutoconnect(false))
            val reading = unit.controlUnit().test()
            waitFor { shadowOf(bluetoothDevice).bluetoothGatts.firstOrNull() }

            // the unit never answers the connection: each 10 s wait runs out
            val deadline = System.currentTimeMillis() + 5_000
            while (!reading.isTerminated && System.currentTimeMillis() < deadline) {
                clock.advanceTimeBy(10, TimeUnit.SECONDS)
                Thread.sleep(20)
            }

            reading.assertError(TimeoutException::class.java)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** A unit behind the app's BLE stack (by default over MODE, as the app sets it), not yet connected. */
    private fun newUnit(configuration: DucklibBluetoothConfiguration = DucklibBluetoothConfiguration().setAutoconnect(false)
        .setUseModeProtocol().setMaxPacketSize(11 + 128)): Pair<Unit, BluetoothDevice> {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val module = object : BluetoothModule<Unit>(context, "gatt.json", Unit::class.java, configuration) {}
        val gattConfig = BluetoothModule_ProvideGattConfigFactory.provideGattConfig(module, Gson())
        val factory = BluetoothModule_ProvideGattInteractorFactoryFactory.provideGattInteractorFactory(module, gattConfig, context)
        // A fresh address for each run: the shadow keeps the GATTs of earlier devices.
        val bluetoothDevice = adapter.getRemoteDevice(String.format("AA:BB:CC:00:11:%02X", ++runs))
        return factory.asInteractiveBLEDevice(bluetoothDevice, "01234|GATE01|ACME", -60) to bluetoothDevice
    }

    private fun readControlUnitFrom(values: Map<Int, ByteArray>, requestTypes: MutableList<Int>, atOnce: Boolean = false): TestObserver<ControlUnit> {
        val (unit, bluetoothDevice) = newUnit()

        val reading = unit.controlUnit().test()

        val gatt = waitFor { shadowOf(bluetoothDevice).bluetoothGatts.firstOrNull() }
        val writeCharacteristic = BluetoothGattCharacteristic(modeUuid("01"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val readCharacteristic = notifying(modeUuid("02"))
        val service = BluetoothGattService(modeUuid("00"), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(writeCharacteristic)
            addCharacteristic(readCharacteristic)
            addCharacteristic(notifying(modeUuid("03")))
        }
        shadowOf(gatt).addDiscoverableService(service)
        val callback = shadowOf(gatt).gattCallback
        // The unit's answer to a request written to the write characteristic.
        val answer = { written: ByteArray ->
            requestTypes += written[4].toInt()
            val dataId = ByteBuffer.wrap(written, 7, 2).short.toInt()
            val value = values[dataId]
            // An unknown identifier is refused with ERROR, code 5.
            val reply = if (value == null) byteArrayOf(1, 1, 0, 2, 1, written[5], written[6], 0, 5) else {
                val payload = ByteBuffer.allocate(2 + value.size).putShort(dataId.toShort()).put(value).array()
                byteArrayOf(1, 1, 0, payload.size.toByte(), 3, written[5], written[6]) + payload
            }
            readCharacteristic.value = reply
            callback.onCharacteristicChanged(gatt, readCharacteristic)
        }
        // A unit acknowledges writes later, on its own thread: the test does it in the loop below.
        // A fast one (atOnce) acknowledges and answers before the app's write call returns.
        shadowOf(gatt).setWriteCharacteristicResult(if (atOnce) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE)
        // A unit confirms descriptor writes later too, not inside the app's writeDescriptor call.
        shadowOf(gatt).setGattCallback(object : BluetoothGattCallback() {
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = callback.onServicesDiscovered(g, status)
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                Thread { Thread.sleep(20); callback.onDescriptorWrite(g, d, status) }.start()
            }
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                callback.onCharacteristicWrite(g, c, status)
                answer(c.value)
            }
        })
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        // The unit: answer every request written to the write characteristic.
        var answered: ByteArray? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (!reading.isTerminated && System.currentTimeMillis() < deadline) {
            val written = writeCharacteristic.value
            if (!atOnce && written != null && written !== answered) {
                answered = written
                Thread.sleep(20) // radio latency: the app is waiting before the unit acknowledges
                callback.onCharacteristicWrite(gatt, writeCharacteristic, BluetoothGatt.GATT_SUCCESS)
                answer(written)
            }
            Thread.sleep(5)
        }
        return reading
    }

    private fun notifying(uuid: UUID) = BluetoothGattCharacteristic(uuid,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(cccd, BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    private fun <T : Any> waitFor(probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            probe()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }
}
