/*
 * Configures the library's Bluetooth module for RIBInteractiveDevice using "gatt.json". The
 * configuration turns autoconnect off, enables the mode protocol, and sets both the scan and sleep
 * periods to 2000 ms.
 */
package com.beltarex.rib.data.bluetooth;

import android.content.Context;

import com.beltarex.ducklib.bt.BluetoothModule;
import com.beltarex.ducklib.bt.DucklibBluetoothConfiguration;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header;

public class RIBBluetoothModule extends BluetoothModule<RIBInteractiveDevice> {

    public RIBBluetoothModule(Context context) {
        // The maximum packet size is 11 + 128 = 139 bytes: the indexed fragment header plus 128
        // bytes.
        super(context, "gatt.json", RIBInteractiveDevice.class,
                new DucklibBluetoothConfiguration()
                        .setAutoconnect(false)
                        .setUseModeProtocol()
                        .setMaxPacketSize(Header.DEFAULT_INDEXED_HEADER_BYTE_SIZE + 128)
                        .setScanPeriodMilliseconds(2000)
                        .setSleepPeriodMilliseconds(2000));
    }
}
