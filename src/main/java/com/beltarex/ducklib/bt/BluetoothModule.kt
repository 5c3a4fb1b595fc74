package com.beltarex.ducklib.bt

import android.bluetooth.BluetoothManager
import android.content.Context
import com.beltarex.ducklib.bt.scanner.BleScanner
import d.e.c.f_2
import org.koin.core.module.Module
import org.koin.dsl.module
import java.io.IOException
import java.io.InputStreamReader

/**
 * Koin module helper used for loading all the services related to BLE communication.
 *
 * @param D derived class type from [InteractiveBLEDevice]
 * @param configPath asset path to the config file
 * @param interactiveDevicesType derived class for [InteractiveBLEDevice]
 * @param config bluetooth related app configuration
 */
fun <D : InteractiveBLEDevice> getBluetoothModule(
    context: Context,
    configPath: String,
    interactiveDevicesType: Class<D>,
    config: DucklibBluetoothConfiguration = DucklibBluetoothConfiguration()
): Module {

    // Resolved when the module is built; the adapter itself is read inside each single.
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    // Built outside the module, so other definitions cannot get() it.
    val scanClock = ScanClock(config)

    return module {

        // The get() here needs an f_2 definition in another loaded Koin module, else resolution
        // fails.
        single { provideGattConfig(context, configPath, get()) }
        single {
            GattInteractorFactory(
                get(),
                interactiveDevicesType,
                context,
                config
            )
        }

        single {
            DeviceScanner(
                bluetoothManager.adapter, scanClock,
                get(), config
            )
        }
        single {
            BleScanner(
                bluetoothManager.adapter,
                get(), config
            )
        }
    }
}

/**
 * Only IOException is caught and logged; any other exception from fromJson propagates as is.
 */
private fun provideGattConfig(
    context: Context,
    configPath: String,
    gson: f_2
): GattConfig {
    try {
        // use closes the stream even on the early return from inside it.
        context.assets.open(configPath).also { inputStream ->
            inputStream.use { inputStream ->
                return@provideGattConfig gson.fromJson<GattConfig>(
                    InputStreamReader(inputStream),
                    GattConfig::class.java
                )
            }
        }
    } catch (ioException: IOException) {
        l.a.a.a(ioException, "Error fetching GattConfig.")
    }
    // Reached only after an IOException, since success returns from inside use.
    throw IllegalStateException("Error fetching GattConfig.")
}
