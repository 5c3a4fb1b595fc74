/*
 * Holds one set of status values: four nullable Integer fields, one primitive int and six raw byte
 * arrays, each named in JSON by SerializedName and, except lastError, tagged with a matching
 * BLECharacteristicID under the "status" service id.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("status")
public class Status {
    @BLECharacteristicID("stato_batterie")
    @SerializedName("stato_batterie")
    public Integer batteryStatus;

    @BLECharacteristicID("v_batteria")
    @SerializedName("v_batteria")
    public Integer batteryVoltage;

    @BLECharacteristicID("cycle_count")
    @SerializedName("cycle_count")
    public Integer cycleCount;

    @BLECharacteristicID("temp_motore")
    @SerializedName("temp_motore")
    public Integer engineTemp;

    /**
     * lastError is a primitive int without a BLE annotation, so it defaults to 0 rather than null,
     * and a JSON payload missing the key cannot be told apart from one sending 0; the Integer
     * fields above keep that distinction by staying null.
     */
    @SerializedName("lastError")
    public int lastError;

    @BLECharacteristicID("status_01")
    @SerializedName("status_01")
    public byte[] status01;
    @BLECharacteristicID("status_02")
    @SerializedName("status_02")
    public byte[] status02;
    @BLECharacteristicID("status_03")
    @SerializedName("status_03")
    public byte[] status03;
    @BLECharacteristicID("status_04")
    @SerializedName("status_04")
    public byte[] status04;
    @BLECharacteristicID("status_05")
    @SerializedName("status_05")
    public byte[] status05;
    @BLECharacteristicID("status_06")
    @SerializedName("status_06")
    public byte[] status06;
}
