/*
 * Encodes and decodes the header that comes before each mode-protocol packet. It has a 7-byte
 * fixed form and an 11-byte form that adds a packet total and a packet number. The constructors
 * choose the packet/payload type byte and whether indexing is present. toBytes writes the fields
 * in wire order, and fromBytes reads them back from the same offsets after checking both version
 * bytes. The packet type in the type byte decides whether the indexed form is parsed.
 */
package com.beltarex.ducklib.bt.protocols.mode.packet.header;

import com.beltarex.ducklib.bt.protocols.mode.packet.ByteArrayConvertible;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.PacketPayloadTypes.PacketType;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.PacketPayloadTypes.PayloadType;

import java.nio.ByteBuffer;

public class Header implements ByteArrayConvertible {
    /**
     * The fixed 7 bytes plus two shorts (packet total, then packet number), which are written only
     * when indexing is set.
     */
    public static final int DEFAULT_INDEXED_HEADER_BYTE_SIZE = 11;
    public static final int DEFAULT_FIXED_HEADER_BYTE_SIZE = 7;

    private static final Integer MODE_PROTOCOL_VERSION = 1;
    private static final Integer MODE_PAYLOAD_VERSION = MODE_PROTOCOL_VERSION;

    /**
     * Both versions always come from the shared constant 1 and are not constructor parameters. A
     * decoded header therefore carries the local versions, which fromBytes has already required
     * the incoming bytes to match.
     */
    public final byte protocolVersion = MODE_PROTOCOL_VERSION.byteValue();
    public final byte payloadVersion = MODE_PAYLOAD_VERSION.byteValue();
    public final MessageType messageType;
    public final short messageId;
    public final byte payloadSize;
    public final PacketPayloadTypes packetPayloadTypes;
    public final Indexing indexing;

    public Header(MessageType messageType, short messageId, byte payloadSize) {
        this.messageType = messageType;
        this.messageId = messageId;
        this.payloadSize = payloadSize;
        this.packetPayloadTypes = new PacketPayloadTypes(PacketType.SINGLE, PayloadType.CLEAR);
        this.indexing = null;
    }

    /**
     * Reads by absolute offsets, so any payload bytes after the header are ignored. An array
     * shorter than 7 bytes, or shorter than 11 for a fragment type, makes ByteBuffer throw
     * IndexOutOfBoundsException.
     */
    public static Header fromBytes(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byte pV = byteBuffer.get(0);
        byte payV = byteBuffer.get(1);

        // The header is rejected as soon as either version byte differs from 1, before any other
        // field is parsed.
        if (pV != MODE_PROTOCOL_VERSION)
            throw new IllegalArgumentException(String.format("Protocol version mismatch: client (%d) - server (%d)"
                    , MODE_PROTOCOL_VERSION, pV));
        if (payV != MODE_PAYLOAD_VERSION)
            throw new IllegalArgumentException(String.format("Payload version mismatch: client (%d) - server (%d)"
                    , MODE_PAYLOAD_VERSION, payV));

        PacketPayloadTypes packetPayloadTypes = PacketPayloadTypes.fromByte(byteBuffer.get(2));
        byte payloadSize = byteBuffer.get(3);
        // message type codes from 100 upwards are requests, lower ones are responses
        MessageType messageType = byteBuffer.get(4) >= 100 ? MessageType.Request.fromByte(byteBuffer.get(4)) :
                MessageType.Response.fromByte(byteBuffer.get(4));
        // Bytes 5 and 6 are read as a big-endian short, the ByteBuffer default, which mirrors
        // putShort in toBytes.
        short messageId = byteBuffer.getShort(5);

        Indexing indexing = null;
        // Only the FRAGMENT and ACK_FRAGMENT types carry bytes 7 to 10. For SINGLE, indexing stays
        // null, so toBytes re-encodes the header in the 7-byte form.
        if (packetPayloadTypes.packetType == PacketType.FRAGMENT || packetPayloadTypes.packetType == PacketType.ACK_FRAGMENT) {
            short packetTotal = byteBuffer.getShort(7);
            short packetNumber = byteBuffer.getShort(9);
            indexing = new Indexing(packetTotal, packetNumber);
        }

        return new Header(messageType, messageId, packetPayloadTypes, payloadSize, indexing);
    }

    /**
     * The layout is protocol version, payload version, type byte, payload size, message type, then
     * the message ID as two bytes. For example, a SINGLE CLEAR header is 7 bytes long, while a
     * FRAGMENT header adds the two index shorts for 11 bytes.
     */
    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(indexing != null ? DEFAULT_INDEXED_HEADER_BYTE_SIZE :
                DEFAULT_FIXED_HEADER_BYTE_SIZE);

        byteBuffer.put(protocolVersion);
        byteBuffer.put(payloadVersion);
        byteBuffer.put(packetPayloadTypes.toByte());
        byteBuffer.put(payloadSize);
        byteBuffer.put(messageType.toByte());
        byteBuffer.putShort(messageId);
        if (indexing != null) {
            byteBuffer.putShort(indexing.packetTotal);
            byteBuffer.putShort(indexing.packetNumber);
        }

        return byteBuffer.array();
    }

    /**
     * Builds a fragment header. The optional varargs flag selects ACK_FRAGMENT only when a first
     * value is passed and it is true; otherwise the type is FRAGMENT. The payload type is always
     * CLEAR.
     */
    public Header(MessageType messageType, short messageId, byte payloadSize, short packetTotal, short packetNumber, boolean... isAck) {
        this.messageType = messageType;
        this.messageId = messageId;
        this.payloadSize = payloadSize;
        if (isAck.length != 0 && isAck[0])
            this.packetPayloadTypes = new PacketPayloadTypes(PacketType.ACK_FRAGMENT, PayloadType.CLEAR);
        else this.packetPayloadTypes = new PacketPayloadTypes(PacketType.FRAGMENT, PayloadType.CLEAR);
        this.indexing = new Indexing(packetTotal, packetNumber);
    }

    /**
     * Builds a single, unindexed header with a caller-chosen payload type such as COMPRESSED or
     * ENCRYPTED.
     */
    public Header(MessageType messageType, short messageId, PayloadType payloadType, byte payloadSize) {
        this.messageType = messageType;
        this.messageId = messageId;
        this.packetPayloadTypes = new PacketPayloadTypes(PacketType.SINGLE, payloadType);
        this.payloadSize = payloadSize;
        this.indexing = null;
    }

    /**
     * Used by fromBytes. Nothing here ties indexing to the packet type, so the header size written
     * by toBytes follows whether indexing is non-null.
     */
    public Header(MessageType messageType, short messageId, PacketPayloadTypes packetPayloadTypes, byte payloadSize, Indexing indexing) {
        this.messageType = messageType;
        this.messageId = messageId;
        this.packetPayloadTypes = packetPayloadTypes;
        this.payloadSize = payloadSize;
        this.indexing = indexing;
    }
}
