/*
 * Models a MODE message and converts it to and from the packets that carry it. A message built
 * from a value encodes that value into data according to its type, and takes the next id from a
 * counter shared by all instances. toPackets splits data into header-plus-payload packets that fit
 * a maximum size. fromPackets joins a sorted set of packets back into one message, keeping the
 * first packet's type and id. getIdentifier and toType read the identifier and value back out of
 * data.
 */
package com.beltarex.ducklib.bt.protocols.mode.packet;

import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.MessageType;
import com.beltarex.ducklib.bt.protocols.mode.packet.payload.Payload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Represent MODE message. It can be constructed with a type, an identifier and data or
 * reconstructed from a structured bytes array.
 */
@SuppressWarnings("WeakerAccess")
public class Message<T> {

    /**
     * Shared by every Message; incrementAndGetCounter yields 1, 2 up to 32767, then wraps to 0, so
     * ids are never negative.
     */
    private static short counter = 0;

    public final short messageId;
    public final byte[] data;
    public MessageType type;

    private Message(MessageType type, short messageId, byte[] data) {
        this.type = type;
        this.messageId = messageId;
        this.data = data;
    }

    /**
     * Encodes by type. Command requests store only the value. SIMPLE_READ, SIMPLE_WRITE and every
     * response store a 2-byte big-endian identifier, then the value. SIMPLE_NOTIFY_START stores
     * only the identifier, and other requests store nothing. Example: SIMPLE_WRITE with identifier
     * 5 and Integer 1 gives 00 05 00 00 00 01.
     */
    public Message(MessageType type, short identifier, T value) {
        this.type = type;
        messageId = incrementAndGetCounter();
        if (type instanceof MessageType.Request) {
            switch ((MessageType.Request) type) {
                case SIMPLE_COMMAND:
                case VALUE_COMMAND:
                    data = valueToBytes(value);
                    break;
                case SIMPLE_READ:
                case SIMPLE_WRITE:
                    data = identifierValueToBytes(identifier, value);
                    break;
                case SIMPLE_NOTIFY_START:
                    data = identifierToBytes(identifier);
                    break;
                default:
                    data = new byte[]{};
            }
        } else {
            data = identifierValueToBytes(identifier, value);
        }
    }

    /**
     * data is stored as given with no encoding, and a new id is drawn from the counter.
     */
    public Message(MessageType type, byte[] data) {
        this.type = type;
        this.data = data;
        messageId = incrementAndGetCounter();
    }

    /**
     * Payloads are joined in the set's order, which Packet.compareTo makes ascending packet
     * number. Type and id come from the first packet only, and an empty set throws
     * NoSuchElementException.
     */
    @SuppressWarnings("unchecked")
    public static <V> Message<V> fromPackets(SortedSet<Packet> packets) throws IOException {
        Packet first = packets.first();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (Packet current : packets) {
            stream.write(current.payload.data);
        }
        byte[] data = stream.toByteArray();
        return new Message<V>(first.header.messageType, first.header.messageId, data);
    }

    /**
     * null gives an empty array, a String its default-charset bytes, an Integer four big-endian
     * bytes, and a byte[] is returned as the same array; any other type throws
     * IllegalArgumentException.
     */
    public static <V> byte[] valueToBytes(V value) {
        final byte[] dataBuilder;
        if (value == null) {
            dataBuilder = new byte[]{};
        } else if (value.getClass().isAssignableFrom(String.class)) {
            dataBuilder = ((String) value).getBytes();
        } else if (value.getClass().isAssignableFrom(Integer.class)) {
            dataBuilder = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                    .putInt((Integer) value)
                    .array();
        } else if (value.getClass().isAssignableFrom(byte[].class)) {
            dataBuilder = (byte[]) value;
        } else {
            throw new IllegalArgumentException(String.format("Type: %s cannot be assigned from byte array", value.getClass().getCanonicalName()));
        }
        return dataBuilder;
    }

    /**
     * messageId is not compared, so two messages with the same type and bytes are equal even with
     * different ids.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !Message.class.isAssignableFrom(obj.getClass()))
            return false;
        return type == ((Message) obj).type && Arrays.equals(data, ((Message) obj).data);
    }

    /**
     * Reads the first two data bytes as a big-endian short; copyOfRange pads missing bytes with
     * zeros, so empty data gives 0.
     */
    public short getIdentifier() {
        return ByteBuffer.wrap(Arrays.copyOfRange(data, 0, Short.SIZE / Byte.SIZE)).getShort();
    }

    /**
     * Uses the same split as toPackets: one packet if data plus 7 bytes fits, otherwise 11 bytes
     * are reserved per packet. Example: maxPacketSize 20 and 30 bytes of data give ceil(30 / 9) =
     * 4.
     */
    public int getTotalPackets(int maxPacketSize) {
        if (fitsSinglePacket(maxPacketSize))
            return 1;
        return (int) Math.ceil(data.length / (float) (maxPacketSize - 11));
    }

    public SortedSet<Packet> toPackets(int maxPacketSize, boolean... options) {
        SortedSet<Packet> packets = new TreeSet<>();
        if (fitsSinglePacket(maxPacketSize)) {
            // Single-packet headers carry no total or index. The length is cast to byte, so sizes
            // above 127 wrap negative and must be read back as unsigned, as Packet.fromBytes does.
            packets.add(new Packet(
                    new Header(
                            type,
                            messageId,
                            (byte) data.length
                    ),
                    new Payload(data)));
        } else {
            // Each slice is at most maxPacketSize - 11 bytes, and only the last may be shorter.
            // With maxPacketSize 20 and 14 bytes of data, this gives slices of 9 and 5 bytes,
            // numbered 1 and 2 of 2.
            int maxDataSize = maxPacketSize - 11;
            int packetTotal = (int) Math.ceil(data.length / (float) maxDataSize);
            // Packet numbers are 1-based; they are what Packet.compareTo sorts by in the TreeSet.
            for (short i = 0; i < packetTotal; i++) {
                int from = i * maxDataSize;
                int to = Math.min(data.length, from + maxDataSize);
                byte[] dataSlice = Arrays.copyOfRange(data, from, to);
                packets.add(new Packet(
                        new Header(
                                type,
                                messageId,
                                (byte) dataSlice.length,
                                (short) packetTotal,
                                (short) (i + 1),
                                options
                        ),
                        new Payload(dataSlice)));
            }
        }
        return packets;
    }

    @Override
    public String toString() {
        final String messageClass;
        if (type instanceof MessageType.Request)
            messageClass = "Request";
        else
            messageClass = "Response";
        final String messageType;
        if (type instanceof MessageType.Request)
            messageType = ((MessageType.Request) type).name();
        else
            messageType = ((MessageType.Response) type).name();
        return String.format(Locale.getDefault(), "MESSAGE: %s - %s - n° %d",
                messageClass,
                messageType,
                messageId);
    }

    /**
     * String uses the default charset. Integer reads the value bytes as a signed big-endian number
     * (00 00 01 00 gives 256, FF gives -1), and empty bytes throw NumberFormatException. Any other
     * class gets the raw value bytes cast to T.
     */
    @SuppressWarnings("unchecked")
    public T toType(Class<T> tClass) {
        if (tClass.isAssignableFrom(String.class)) {
            return (T) new String(getValueBytes());
        } else if (tClass.isAssignableFrom(Integer.class)) {
            return (T) new Integer(new BigInteger(getValueBytes()).intValue());
        }
        return (T) getValueBytes();
    }

    private boolean fitsSinglePacket(int maxPacketSize) {
        return data.length + 7 <= maxPacketSize;
    }

    /**
     * Strips the 2-byte identifier for SIMPLE_READ, SIMPLE_WRITE and responses; for these, data
     * shorter than two bytes makes copyOfRange throw.
     */
    private byte[] getValueBytes() {
        if (type instanceof MessageType.Request) {
            switch ((MessageType.Request) type) {
                case SIMPLE_COMMAND:
                    return data;
                case SIMPLE_READ:
                    return Arrays.copyOfRange(data, Short.SIZE / Byte.SIZE, data.length);
                case SIMPLE_WRITE:
                    return Arrays.copyOfRange(data, Short.SIZE / Byte.SIZE, data.length);
                default:
                    return data;
            }
        } else
            return Arrays.copyOfRange(data, Short.SIZE / Byte.SIZE, data.length);
    }

    private static <V> byte[] identifierToBytes(short identifier) {
        return ByteBuffer.allocate(Short.SIZE / Byte.SIZE)
                .putShort(identifier)
                .array();
    }

    private static <V> byte[] identifierValueToBytes(short identifier, V value) {
        final byte[] dataBuilder;
        if (value == null) {
            dataBuilder = new byte[]{};
        } else if (value.getClass().isAssignableFrom(String.class)) {
            dataBuilder = ((String) value).getBytes();
        } else if (value.getClass().isAssignableFrom(Integer.class)) {
            dataBuilder = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                    .putInt((Integer) value)
                    .array();
        } else if (value.getClass().isAssignableFrom(byte[].class)) {
            dataBuilder = (byte[]) value;
        } else {
            throw new IllegalArgumentException(String.format("Type: %s cannot be assigned from byte array", value.getClass().getCanonicalName()));
        }
        return ByteBuffer.allocate(Short.SIZE / Byte.SIZE + dataBuilder.length)
                .putShort(identifier)
                .put(dataBuilder)
                .array();
    }

    /**
     * Example: from 32767, (32767 + 1) % 32768 = 0.
     */
    private short incrementAndGetCounter() {
        counter = (short) (((counter + 0) + 1) % (Short.MAX_VALUE + 1) + 0);
        return counter;
    }
}
