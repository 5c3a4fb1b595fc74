/*
 * Maps the version, model and serial number characteristics of the "control_unit" service to
 * fields with Gson JSON keys. Unlike BleUnit, the serial number here is a nullable Integer.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("control_unit")
public class ControlUnit {

    @BLECharacteristicID("fw_vers")
    @SerializedName("firmware_version")
    public String fwVersion;

    @BLECharacteristicID("hw_vers")
    @SerializedName("hardware_version")
    public String hwVersion;

    @BLECharacteristicID("cu_type")
    @SerializedName("model")
    public String model;

    @BLECharacteristicID("serial_number")
    @SerializedName("serial_number")
    public Integer serialNumber;
}
