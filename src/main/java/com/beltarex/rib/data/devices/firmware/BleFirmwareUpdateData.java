/*
 * Carries raw bytes for the ota_data characteristic, in the same ota service as
 * BleFirmwareUpdate's control value.
 */
package com.beltarex.rib.data.devices.firmware;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("ota")
public class BleFirmwareUpdateData {

    @BLECharacteristicID("ota_data")
    public byte[] data;
}
