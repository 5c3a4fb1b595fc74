/*
 * Holds the "stato_funzionale" characteristic of the "status" service as a nullable Integer, which
 * Gson serialises under the key "state".
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("status")
public class FunctionalState {
    @BLECharacteristicID("stato_funzionale")
    @SerializedName("state")
    public Integer statoFunzionale;
}
