/*
 * Kinds of scan event paired with each device the scanner emits.
 */
package com.beltarex.ducklib.bt.scanner

enum class BleDeviceEventType {
    FOUND, CHANGED, NO_LONGER_AVAILABLE
}
