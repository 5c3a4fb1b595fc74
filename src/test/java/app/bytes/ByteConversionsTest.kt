/*
 * Pins the byte order, sign handling and widths of the app.bytes conversion helpers.
 */
package app.bytes

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ByteConversionsTest {

    @Test
    fun twoByteValuesAreBigEndianAndUnsigned() {
        // Values are big-endian and unsigned: 0x01 * 256 + 0xFF gives 511, and 0xFF 0xFF gives
        // 65535 rather than -1.
        assertEquals(0x01FF, byteArrayOf(0x01, 0xFF.toByte()).toInt())
        assertEquals(65535.0, byteArrayOf(0xFF.toByte(), 0xFF.toByte()).toDouble(), 0.0)
        assertArrayEquals(byteArrayOf(0x12, 0x34), shortToBytes(0x1234))
        assertEquals(300, shortToBytes(300).toInt())
        // The float is truncated to 7 before it becomes two bytes.
        assertArrayEquals(byteArrayOf(0x00, 0x07), fromFloat(7.9f))
    }

    @Test
    fun intsTakeFourBytesMostSignificantFirst() {
        assertArrayEquals(byteArrayOf(0x01, 0x02, 0x03, 0x04), intToBytes(0x01020304))
        // Negative ints keep two's complement, so -2 becomes 0xFFFFFFFE.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFE.toByte()), intToBytes(-2))
    }

    @Test
    fun booleansAndTextReadTheSecondByte() {
        assertTrue(booleanToBytes(true).toBoolean())
        assertFalse(booleanToBytes(false).toBoolean())
        // Only the first two bytes become text, each taken as an unsigned char code, so 0xE9 gives
        // U+00E9.
        assertEquals("AB", byteArrayOf(0x41, 0x42, 0x43).toStringAsUnsigned())
        assertEquals("\u00E9\u00FF", byteArrayOf(0xE9.toByte(), 0xFF.toByte()).toStringAsUnsigned())
    }
}
