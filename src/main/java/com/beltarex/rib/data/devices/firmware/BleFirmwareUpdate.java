/*
 * Binds one Integer to the ota_control characteristic of the ota service through the library's BLE
 * annotations.
 */
package com.beltarex.rib.data.devices.firmware;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("ota")
public class BleFirmwareUpdate {

    @BLECharacteristicID("ota_control")
    public Integer otaControl;
}
