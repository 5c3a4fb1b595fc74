/*
 * Holds ten Integer counters that can be filled either from the statistics BLE service or from
 * JSON, because each field carries the same key in its characteristic annotation and its Gson
 * annotation. Boxed Integers can hold null where a value was never set, rather than reading as
 * zero.
 */
package com.beltarex.rib.data.devices.statistics;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("statistics")
public class DeviceStatistics {

    @BLECharacteristicID("time_")
    @SerializedName("time_")
    public Integer time;

    @BLECharacteristicID("enc_")
    @SerializedName("enc_")
    public Integer enc;

    @BLECharacteristicID("sens_")
    @SerializedName("sens_")
    public Integer sens;

    @BLECharacteristicID("foto_1")
    @SerializedName("foto_1")
    public Integer foto1;

    @BLECharacteristicID("foto_2")
    @SerializedName("foto_2")
    public Integer foto2;

    @BLECharacteristicID("edge_1")
    @SerializedName("edge_1")
    public Integer edge1;

    @BLECharacteristicID("edge_2")
    @SerializedName("edge_2")
    public Integer edge2;

    /**
     * The keys, not the Java names, drive both mappings: cycles reads cycle_count and
     * cyclesPartial reads c_man.
     */
    @BLECharacteristicID("cycle_count")
    @SerializedName("cycle_count")
    public Integer cycles;

    @BLECharacteristicID("c_man")
    @SerializedName("c_man")
    public Integer cyclesPartial;

    @BLECharacteristicID("t_man")
    @SerializedName("t_man")
    public Integer tMan;
}
