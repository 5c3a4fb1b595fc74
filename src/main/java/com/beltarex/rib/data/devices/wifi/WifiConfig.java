/*
 * Groups three string characteristics of the net service, cloud_addr, ssid and pwd, with one
 * String field for each.
 */
package com.beltarex.rib.data.devices.wifi;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("net")
public class WifiConfig {

    @BLECharacteristicID("cloud_addr")
    public String cloudAddr;

    @BLECharacteristicID("ssid")
    public String ssid;

    @BLECharacteristicID("pwd")
    public String password;
}
