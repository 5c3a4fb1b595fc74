/*
 * Wraps one MODE packet as a header and a payload. fromBytes parses a received array, and toBytes
 * writes the header bytes followed by the payload bytes. Packets sort by their 1-based packet
 * number, so a TreeSet keeps a split message in sequence for Message.fromPackets.
 */
package com.beltarex.ducklib.bt.protocols.mode.packet;

import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.MessageType;
import com.beltarex.ducklib.bt.protocols.mode.packet.payload.Payload;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * Represent the smallest structure to communicate between BLE devices using MODE protocol.
 * MODE Packet = | MODE Header |  MODE Payload  |
 */
@SuppressWarnings("WeakerAccess")
public class Packet implements Comparable<Packet> {

    public final Header header;
    public final Payload payload;

    public Packet(Header header, Payload payload) {
        this.header = header;
        this.payload = payload;
    }

    /**
     * The header is parsed from at most the first 11 bytes. The payload is taken from the end of
     * the array, using the header's size read as unsigned and capped at the array length. Example:
     * a 20-byte array with size 9 yields payload bytes 11 to 19.
     */
    public static Packet fromBytes(byte[] data) {
        final Header header = Header.fromBytes(
                Arrays.copyOfRange(data, 0, Math.min(
                        11,
                        data.length)));
        // Unsigned
        final int payloadSize = Math.min(header.payloadSize & 0xFF, data.length);
        final Payload payload = new Payload(
                Arrays.copyOfRange(data, data.length - payloadSize, data.length));
        return new Packet(header, payload);
    }

    @SuppressWarnings("unused")
    public boolean hasNext() {
        return header.indexing != null &&
                header.indexing.packetNumber < header.indexing.packetTotal;
    }

    public byte[] toBytes() {
        byte[] headerBytes = header.toBytes();
        byte[] payloadBytes = payload.toBytes();
        ByteBuffer buffer = ByteBuffer.allocate(
                headerBytes.length + payloadBytes.length);
        buffer.put(headerBytes);
        buffer.put(payloadBytes);
        return buffer.array();
    }

    @Override
    public String toString() {
        final String packetClass;
        if (header.messageType instanceof MessageType.Request)
            packetClass = "Request";
        else
            packetClass = "Response";
        final String packetType;
        if (header.messageType instanceof MessageType.Request)
            packetType = ((MessageType.Request) header.messageType).name();
        else
            packetType = ((MessageType.Response) header.messageType).name();
        // Unindexed packets print as 1/1.
        final short packetNumber = header.indexing != null ? header.indexing.packetNumber : (short) 1;
        final short totalPackets = header.indexing != null ? header.indexing.packetTotal : (short) 1;
        return String.format(Locale.getDefault(), "PACKET: %s - %s - %d - %d/%d",
                packetClass,
                packetType,
                header.messageId,
                packetNumber,
                totalPackets);
    }

    /**
     * Packets compare equal when either one has no indexing or when their numbers match, so a
     * TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(Packet packet) {
        if (header.indexing != null && packet.header.indexing != null)
            return Integer.compare(header.indexing.packetNumber, packet.header.indexing.packetNumber);
        return 0;
    }
}
