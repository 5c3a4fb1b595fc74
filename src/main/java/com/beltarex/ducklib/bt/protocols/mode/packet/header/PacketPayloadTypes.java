/*
 * Packs a packet type and a payload type into the header's single type byte, with the packet type
 * in bits 0–1 and the payload type in bits 2–3. Because the constants already hold their shifted
 * values, toByte can OR them together directly.
 */
package com.beltarex.ducklib.bt.protocols.mode.packet.header;

public class PacketPayloadTypes implements ByteConvertible {
    public final PacketType packetType;
    public final PayloadType payloadType;

    public PacketPayloadTypes(PacketType packetType, PayloadType payloadType) {
        this.packetType = packetType;
        this.payloadType = payloadType;
    }

    /**
     * Decodes by indexing values() with the masked bits, so it relies on each constant's ordinal
     * equalling its encoded value. For example, 0b0101 gives FRAGMENT and COMPRESSED. Bits 4–7 are
     * ignored, and packet-type bits 0b11 have no constant, so the array lookup throws.
     */
    public static PacketPayloadTypes fromByte(byte byteValue) {
        PacketType packetType = PacketType.values()[byteValue & 0b11];
        PayloadType payloadType = PayloadType.values()[(byteValue & 0b1100) >> 2];
        return new PacketPayloadTypes(packetType, payloadType);
    }

    @Override
    public byte toByte() {
        return (byte) (packetType.toByte() | payloadType.toByte());
    }

    public enum PacketType implements ByteConvertible {
        SINGLE((byte) 0b00),
        FRAGMENT((byte) 0b01),
        ACK_FRAGMENT((byte) 0b10);

        PacketType(byte value) {
            this.value = value;
        }

        private final byte value;

        @Override
        public byte toByte() {
            return value;
        }
    }

    public enum PayloadType implements ByteConvertible {
        CLEAR((byte) 0b0000),
        COMPRESSED((byte) 0b0100),
        ENCRYPTED((byte) 0b1000),
        ENCRUPTED_COMPRESSED((byte) 0b1100);

        PayloadType(byte value) {
            this.value = value;
        }

        private final byte value;

        @Override
        public byte toByte() {
            return value;
        }
    }
}
