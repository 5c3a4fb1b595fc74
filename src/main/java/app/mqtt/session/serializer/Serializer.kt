/*
 * Converts payloads to bytes for publishing, and converts received bytes back into the requested
 * class.
 */
package app.mqtt.session.serializer

import java.util.zip.DataFormatException

interface Serializer {
    fun <T> serialize(payload: T): ByteArray
    @Throws(DataFormatException::class)
    fun <T> deserialize(bytes: ByteArray, type: Class<T>): T
}
