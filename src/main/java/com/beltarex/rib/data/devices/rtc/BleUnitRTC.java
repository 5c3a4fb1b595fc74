/*
 * Holds the bu_dt characteristic of the ble_unit service as an undecoded byte array named
 * timestamp.
 */
package com.beltarex.rib.data.devices.rtc;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("ble_unit")
public class BleUnitRTC {

    @BLECharacteristicID("bu_dt")
    public byte[] timestamp;
}
