package com.beltarex.rib.data.bluetooth

// Mode identifiers are hex strings (0A0B is status 11).
const val STATUS_01 = "0A01"
/**
 * The suffix is hex, so 06 and 0B both name decimal statuses.
 */
const val STATUS_06 = "0A06"
const val STATUS_11 = "0A0B"
const val CLOUD_ADDRESS = "0E14"
const val BLE_MODULES = "0F04"
