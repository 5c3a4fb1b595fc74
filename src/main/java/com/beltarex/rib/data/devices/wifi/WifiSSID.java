/*
 * Maps the ssid value to one String, usable both as the net service's ssid characteristic and as
 * the JSON key ssid.
 */
package com.beltarex.rib.data.devices.wifi;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

@BLEServiceID("net")
public class WifiSSID {

    @BLECharacteristicID("ssid")
    @SerializedName("ssid")
    public String ssid;

}
