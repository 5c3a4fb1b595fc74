/*
 * Reads only the "sys_desc" characteristic of the same "control_unit" service that ControlUnit
 * uses.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("control_unit")
public class ControlUnitMark {
    @BLECharacteristicID("sys_desc")
    public String identifier;
}
