/*
 * Collects the BLE stack's settings with defaults already in place: autoconnect on, the FLAT
 * protocol, littleEndian off, a 10 s connection timeout, 20-byte packets, a 10 s scan period, a 5
 * s sleep period and a 30 s device memory. Each setter stores its value as given and returns this,
 * so calls chain. Example: new
 * DucklibBluetoothConfiguration().setUseModeProtocol().setMaxPacketSize(64).
 */
package com.beltarex.ducklib.bt;

import com.beltarex.ducklib.bt.protocols.Protocol;

/**
 * Settings of the BLE stack, built fluently: each setter returns this configuration.
 */
public class DucklibBluetoothConfiguration {

    private boolean autoconnect = true;
    private Protocol protocol = Protocol.FLAT;
    /**
     * No setter exists for this, the connection timeout or the device memory timeout, so every
     * instance keeps their defaults.
     */
    private boolean littleEndian = false;
    private long connectionTimeoutMilliseconds = 10000;
    /**
     * Largest packet written to or read from a characteristic, header included: 20 bytes fit the
     * default ATT MTU of 23.
     */
    private int maxPacketSize = 20;
    private long scanPeriodMilliseconds = 10000;
    private long sleepPeriodMilliseconds = 5000;
    /**
     * How long a device unseen by the scanner is still remembered.
     */
    private long deviceMemoryTimeoutMilliseconds = 30000;

    public DucklibBluetoothConfiguration setAutoconnect(boolean autoconnect) {
        this.autoconnect = autoconnect;
        return this;
    }

    /**
     * Switches to MODE. No setter here switches back to FLAT, so a configuration that has called
     * this stays on MODE.
     */
    public DucklibBluetoothConfiguration setUseModeProtocol() {
        this.protocol = Protocol.MODE;
        return this;
    }

    public DucklibBluetoothConfiguration setMaxPacketSize(int maxPacketSize) {
        this.maxPacketSize = maxPacketSize;
        return this;
    }

    public DucklibBluetoothConfiguration setScanPeriodMilliseconds(long scanPeriodMilliseconds) {
        this.scanPeriodMilliseconds = scanPeriodMilliseconds;
        return this;
    }

    public DucklibBluetoothConfiguration setSleepPeriodMilliseconds(long sleepPeriodMilliseconds) {
        this.sleepPeriodMilliseconds = sleepPeriodMilliseconds;
        return this;
    }

    public boolean shouldAutoconnect() {
        return autoconnect;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public boolean isLittleEndian() {
        return littleEndian;
    }

    public long getConnectionTimeoutMilliseconds() {
        return connectionTimeoutMilliseconds;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public long getScanPeriodMilliseconds() {
        return scanPeriodMilliseconds;
    }

    public long getSleepPeriodMilliseconds() {
        return sleepPeriodMilliseconds;
    }

    public long getDeviceMemoryTimeoutMilliseconds() {
        return deviceMemoryTimeoutMilliseconds;
    }
}
