/*
 * Converts between big-endian byte arrays and primitives, treating each byte as unsigned 0..255;
 * the readers touch only indices 0 and 1.
 */
package app.bytes

fun Byte.unsignedValue() = this.toInt() and 0xFF

// Reads the first two bytes as unsigned character codes.
fun ByteArray.toStringAsUnsigned(): String {
	val one = this[0]
	val two = this[1]
	val oneValue = one.unsignedValue()
	val twoValue = two.unsignedValue()
	return (oneValue.toChar().toString() + twoValue.toChar().toString())
}

/**
 * Example: bytes 0x01, 0x2C give 256 + 44 = 300.
 */
fun ByteArray.toInt() = (this[0].unsignedValue() shl 8) + this[1].unsignedValue()

fun ByteArray.toDouble() = ((this[0].unsignedValue() shl 8) + this[1].unsignedValue()).toDouble()

/**
 * Only the second byte is read; the first is ignored.
 */
fun ByteArray.toBoolean() = this[1].unsignedValue() > 0

fun booleanToBytes(value: Boolean) = byteArrayOf(0, (if (value) 1 else 0).toByte())

fun intToBytes(value: Int) = byteArrayOf(
		(value ushr 24 and 0xFF).toByte(), (value
		ushr 16 and 0xFF).toByte(), (value
		ushr 8 and 0xFF).toByte(), (value
		and 0xFF).toByte())

/**
 * Keeps only the low 16 bits, so 300 gives 0x01, 0x2C.
 */
fun shortToBytes(value: Int) = byteArrayOf((value ushr 8).toByte(), (value and 0xFF).toByte())

/**
 * The fraction is dropped first, so 2.9f is encoded as 2.
 */
fun fromFloat(value: Float): ByteArray = shortToBytes(value.toInt())
