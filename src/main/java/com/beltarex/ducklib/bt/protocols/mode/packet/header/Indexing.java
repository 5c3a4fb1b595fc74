package com.beltarex.ducklib.bt.protocols.mode.packet.header;

/**
 * Position of a fragment in its message: packetNumber runs from 1 to packetTotal.
 */
public class Indexing {
    public final short packetTotal;
    public final short packetNumber;

    public Indexing(short packetTotal, short packetNumber) {
        this.packetTotal = packetTotal;
        this.packetNumber = packetNumber;
    }
}
