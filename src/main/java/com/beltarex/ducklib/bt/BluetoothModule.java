/*
 * Base module that builds the Bluetooth objects a subclass exposes for one device type T. The
 * constructor fetches the system BluetoothManager and its adapter once, and builds a ScanClock
 * from the configuration. The scanners and the GATT interactor factory created later share that
 * one adapter and the same configuration object. The GATT configuration is read as JSON from an
 * app asset at configPath. Each provide method builds a new object per call; nothing is cached
 * here.
 */
package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.beltarex.ducklib.bt.scanner.BleScanner;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public abstract class BluetoothModule<T extends InteractiveBLEDevice> {
    private final Context context;
    private final BluetoothManager bluetoothManager;
    private final String configPath;
    private final Class<T> interactiveDevicesType;
    private final DucklibBluetoothConfiguration config;
    private final ScanClock scanClock;
    private final BluetoothAdapter bluetoothAdapter;

    public BluetoothModule(Context context, String configPath, Class<T> interactiveDeviceType) {
        // Without an explicit configuration, a default-constructed DucklibBluetoothConfiguration
        // is used.
        this(context, configPath, interactiveDeviceType, new DucklibBluetoothConfiguration());
    }

    public BluetoothModule(Context context, String configPath, Class<T> interactiveDeviceType, DucklibBluetoothConfiguration configuration) {
        this.context = context;
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.configPath = configPath;
        this.interactiveDevicesType = interactiveDeviceType;
        this.config = configuration;
        // The clock is built once here, so every DeviceScanner from this module shares it.
        this.scanClock = new ScanClock(configuration);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    protected BleScanner<T> provideBleScanner(GattInteractorFactory<T> gattInteractorFactory) {
        return new BleScanner<>(this.bluetoothAdapter, gattInteractorFactory, this.config);
    }

    protected BluetoothAdapter provideBluetoothAdapter() {
        return this.bluetoothAdapter;
    }

    protected BluetoothManager provideBluetoothManager() {
        return this.bluetoothManager;
    }

    protected DeviceScanner<T> provideDeviceScanner(GattInteractorFactory<T> gattInteractorFactory) {
        return new DeviceScanner<>(this.bluetoothAdapter, this.scanClock, gattInteractorFactory, this.config);
    }

    protected GattConfig provideGattConfig(Gson gson) {
        // Try-with-resources closes the asset stream whether parsing succeeds or fails. Gson
        // returns null for an empty asset, which the generated factory then rejects with a
        // NullPointerException.
        try (InputStream configStream = context.getAssets().open(configPath)) {
            return gson.fromJson(new InputStreamReader(configStream), GattConfig.class);
        } catch (IOException e) {
            Timber.e(e, "Error fetching GattConfig.");
            // The IOException appears only in the log; the thrown exception carries just the
            // message.
            throw new IllegalStateException("Error fetching GattConfig.");
        }
    }

    protected GattInteractorFactory<T> provideGattInteractorFactory(GattConfig config, Context context) {
        // Two configurations meet here: the GattConfig argument and this module's own
        // DucklibBluetoothConfiguration.
        return new GattInteractorFactory<>(config, interactiveDevicesType, context, this.config);
    }
}
