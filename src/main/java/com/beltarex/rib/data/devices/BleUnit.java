/*
 * Holds values from the "ble_unit" service. Each field carries the characteristic id it maps to
 * and the JSON key Gson uses for it. Modules and serial number stay raw byte arrays, which Gson
 * writes as arrays of numbers.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("ble_unit")
public class BleUnit {
    @BLECharacteristicID("bu_fw_vers")
    @SerializedName("firmware_version")
    public String fwVersion;

    @BLECharacteristicID("bu_hw_vers")
    @SerializedName("hardware_version")
    public String hwVersion;

    @BLECharacteristicID("bu_type")
    @SerializedName("model")
    public String model;

    @BLECharacteristicID("bu_cfg")
    @SerializedName("modules")
    public byte[] modules;

    @BLECharacteristicID("bu_serial")
    @SerializedName("serial_number")
    public byte[] serialNumber;
}
