package com.beltarex.ducklib.bt.protocols.mode.packet.header;

/**
 * Something with a wire form of one byte.
 */
public interface ByteConvertible {
    byte toByte();
}
