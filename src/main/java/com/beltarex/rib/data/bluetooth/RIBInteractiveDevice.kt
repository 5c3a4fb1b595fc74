package com.beltarex.rib.data.bluetooth

private const val BINARY_SUCCESS_FLAG = 3
private const val BINARY_ERROR_FLAG = 4
private const val BINARY_INIT_COMMAND = 0x1001
private const val BINARY_TERMINATE_COMMAND = 0x1002
/**
 * At 128 per chunk, 300 units split into 128, 128 and 44.
 */
private const val BINARY_CHUNK_SIZE = 128
private const val APP_PLUS_DEVICE_NAME = "EDBAPP"
