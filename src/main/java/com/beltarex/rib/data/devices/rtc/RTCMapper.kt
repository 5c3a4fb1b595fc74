/*
 * Converts between a device clock byte layout and Date through one shared dotted pattern. The
 * bytes are joined into a string that the formatter parses, and a Date is formatted, split on dots
 * and re-encoded as bytes.
 */
package com.beltarex.rib.data.devices.rtc

import app.bytes.toInt
import app.bytes.shortToBytes
import app.bytes.unsignedValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val formatter by lazy { SimpleDateFormat("s.m.H..d.MM.yyyy", Locale.getDefault()) }

internal fun ByteArray.edbRtcToDate(): Date {
    // Bytes 0–2 give the time fields. Byte 3 is skipped, bytes 4–5 give day and month, and bytes
    // 6–7 are reversed before toInt gives the year.
    val timePattern = take(3).map { it.unsignedValue() }.joinToString(".")
    val datePattern = slice(4..5).map { it.unsignedValue() }.joinToString(".", postfix = ".") + slice(6..7).reversed().toByteArray().toInt()
    val pattern = "$timePattern..$datePattern"
    return formatter.parse(pattern)
}

/**
 * Layout: second, minute, hour, 0x01, day, month, year (two bytes), 0xFF.
 */
internal fun Date.toEdbRtc(): ByteArray {
    val dateFormatted = formatter.format(this)
    // The ".." in the pattern leaves an empty piece that the filter drops.
    val intsTimestamp = dateFormatted.split('.').filter(String::isNotBlank).map { it.toInt() }.toMutableList()
    // After the insert and the append, 14:30:05 on 1 July 2024 becomes [5,30,14,1,1,7,2024,255].
    intsTimestamp.add(3, 0x1)
    intsTimestamp.add(0xFF)// 0xFF == 255

    val bytes = mutableListOf<Byte>()
    intsTimestamp.forEach {
        // Only the year exceeds one byte, and its two bytes are reversed to match the parsing.
        if ( it < 256) {
            bytes.add(it.toByte())
        } else {
            bytes.addAll(shortToBytes(it).toList().reversed())
        }
    }
    return bytes.toByteArray()
}
