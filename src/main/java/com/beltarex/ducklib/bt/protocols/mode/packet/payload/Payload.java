package com.beltarex.ducklib.bt.protocols.mode.packet.payload;

import com.beltarex.ducklib.bt.protocols.mode.packet.ByteArrayConvertible;

import java.nio.ByteBuffer;

/**
 * The data part of a MODE packet. Its first two bytes, read big-endian, are the code: the data
 * identifier of reads, writes and notifications, the command of commands, the error code of ERROR
 * and the acknowledged packet count of ACK. Shorter data has code 0.
 */
public class Payload implements ByteArrayConvertible {
    public final byte[] data;
    public final short code;

    public Payload(byte[] data) {
        this.data = data;
        this.code = data.length >= Short.SIZE / Byte.SIZE ? ByteBuffer.wrap(data).getShort() : 0;
    }

    @Override
    public byte[] toBytes() {
        return data;
    }
}
