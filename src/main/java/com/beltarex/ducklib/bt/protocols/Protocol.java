package com.beltarex.ducklib.bt.protocols;

/**
 * How a GattInteractor talks to the device: FLAT reads and writes each GATT characteristic
 * directly, MODE frames every operation as MODE messages over the "mode" service.
 */
public enum Protocol {
    FLAT, MODE
}
