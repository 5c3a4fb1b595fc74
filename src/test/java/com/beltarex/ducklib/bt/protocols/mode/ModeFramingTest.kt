/*
 * Checks the MODE framing round trip. Message.toPackets splits a message into packets of at most
 * maxPacketSize bytes, Packet.fromBytes parses each one, PacketBuffer collects them until
 * isComplete, and Message.fromPackets rebuilds the message. Byte layouts are checked against
 * literal arrays, both for what is sent and for a hand-built device reply. A wrong version byte or
 * an unknown message type byte must make Packet.fromBytes throw IllegalArgumentException.
 */
package com.beltarex.ducklib.bt.protocols.mode

import com.beltarex.ducklib.bt.protocols.mode.packet.Message
import com.beltarex.ducklib.bt.protocols.mode.packet.Packet
import com.beltarex.ducklib.bt.protocols.mode.packet.PacketBuffer
import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header
import com.beltarex.ducklib.bt.protocols.mode.packet.header.MessageType
import com.beltarex.ducklib.bt.protocols.mode.packet.header.PacketPayloadTypes.PacketType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** MODE framing as the app's RIB configuration uses it: packets of at most 11 + 128 bytes. */
class ModeFramingTest {

    /**
     * The indexed header plus 128 payload bytes. With an 11-byte header this gives the 139
     * asserted below.
     */
    private val maxPacketSize = Header.DEFAULT_INDEXED_HEADER_BYTE_SIZE + 128

    @Test
    fun longWriteIsFragmentedAndReassembledInAnyArrivalOrder() {
        // Values 0..299 are truncated to bytes, so any reordering of fragments would fail the
        // final array comparison.
        val value = ByteArray(300) { it.toByte() }
        val sent = Message<ByteArray>(MessageType.Request.SIMPLE_WRITE, 0x0E14.toShort(), value)

        val wire = sent.toPackets(maxPacketSize).map { it.toBytes() }
        // This is 128 + 128 + 46 payload bytes after an 11-byte header each, 302 in all: the
        // 300-byte value plus two more, the width of the short identifier.
        assertEquals(listOf(139, 139, 57), wire.map { it.size })

        val buffer = PacketBuffer()
        // Feeding the packets in the order 2, 0, 1 shows that reassembly does not depend on
        // arrival order. isComplete stays false until the last add.
        for (bytes in listOf(wire[2], wire[0], wire[1])) {
            assertFalse(buffer.isComplete)
            buffer.add(Packet.fromBytes(bytes))
        }
        assertTrue(buffer.isComplete)

        val received = Message.fromPackets<ByteArray>(buffer)
        assertEquals(MessageType.Request.SIMPLE_WRITE, received.type)
        // The messageId is assigned by the sending Message, not passed in, and survives the trip
        // through the wire bytes.
        assertEquals(sent.messageId, received.messageId)
        assertEquals(0x0E14.toShort(), received.identifier)
        assertArrayEquals(value, received.toType(ByteArray::class.java))
    }

    @Test
    fun shortReadRequestIsOneUnindexedPacket() {
        val read = Message<Any>(MessageType.Request.SIMPLE_READ, 0x0A01.toShort(), null)
        val packets = read.toPackets(maxPacketSize)
        // With a null value only the 2-byte identifier is carried, so it fits one unindexed
        // packet.
        assertEquals(1, packets.size)

        val id = read.messageId.toInt()
        // Byte 0 is the version, byte 3 the payload length 2, byte 4 the message type, bytes 5–6
        // the messageId high byte first, then the identifier 0x0A01.
        val expected = byteArrayOf(1, 1, 0, 2, 102, (id shr 8).toByte(), id.toByte(), 0x0A, 0x01)
        assertArrayEquals(expected, packets.first().toBytes())
    }

    @Test
    fun ackFragmentsCarryIndexingAfterTheMessageId() {
        val binary = Message<ByteArray>(MessageType.Request.BINARY, ByteArray(256))
        // The extra true argument makes the fragments of type ACK_FRAGMENT. 256 bytes split into
        // exactly two 128-byte payloads.
        val packets = binary.toPackets(maxPacketSize, true).toList()

        assertEquals(2, packets.size)
        val second = packets[1].toBytes()
        assertEquals(PacketType.ACK_FRAGMENT.toByte(), second[2])
        // Byte 4 still holds the message type on a fragment, so indexing does not shift it.
        assertEquals(105.toByte(), second[4])
        // Bytes 7–10 follow the messageId at bytes 5–6 and hold two 16-bit fields, both 2 on the
        // second of two fragments.
        assertArrayEquals(byteArrayOf(0, 2, 0, 2), second.copyOfRange(7, 11))
    }

    @Test
    fun deviceReplyIsDecodedAsResponseWithItsValue() {
        // SINGLE_VALUE for messageId 7, identifier 0x0104 and value 1234 as a 4-byte int
        val reply = byteArrayOf(1, 1, 0, 6, 3, 0, 7, 0x01, 0x04, 0, 0, 0x04, 0xD2.toByte())

        // One unindexed packet already completes the buffer.
        val buffer = PacketBuffer().apply { add(Packet.fromBytes(reply)) }
        assertTrue(buffer.isComplete)
        val message = Message.fromPackets<Int>(buffer)

        assertEquals(MessageType.Response.SINGLE_VALUE, message.type)
        assertEquals(7.toShort(), message.messageId)
        // The value bytes 0x04D2 are read big-endian as 1234. javaObjectType asks for
        // java.lang.Integer.
        assertEquals(1234, message.toType(Int::class.javaObjectType))
    }

    @Test(expected = IllegalArgumentException::class)
    fun protocolVersionMismatchIsRejected() {
        // Same shape as a valid reply, but byte 0 is 2 instead of 1.
        Packet.fromBytes(byteArrayOf(2, 1, 0, 2, 3, 0, 7, 0x01, 0x04))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownMessageTypeIsRejected() {
        // Byte 4, the message type, is 99, which no MessageType matches.
        Packet.fromBytes(byteArrayOf(1, 1, 0, 2, 99, 0, 7, 0x01, 0x04))
    }
}
