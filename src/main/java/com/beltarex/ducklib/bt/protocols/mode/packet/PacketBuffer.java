package com.beltarex.ducklib.bt.protocols.mode.packet;

import java.util.TreeSet;

/**
 * The packets received so far for one messageId, ordered by packet number.
 */
public class PacketBuffer extends TreeSet<Packet> {

    /**
     * A message is complete when it came as one unindexed packet, or when all packetTotal
     * fragments are here.
     */
    public boolean isComplete() {
        if (isEmpty())
            return false;
        Packet first = first();
        if (first.header.indexing == null)
            return true;
        return size() == first.header.indexing.packetTotal;
    }
}
