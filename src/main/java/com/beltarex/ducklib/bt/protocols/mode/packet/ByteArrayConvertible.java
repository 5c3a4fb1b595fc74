package com.beltarex.ducklib.bt.protocols.mode.packet;

/**
 * Something with a wire form of several bytes.
 */
public interface ByteArrayConvertible {
    byte[] toBytes();
}
