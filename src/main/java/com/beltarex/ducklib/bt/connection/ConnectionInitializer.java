package com.beltarex.ducklib.bt.connection;

/**
 * Opens the GATT link; ConnectionHandler calls it whenever a new connection (or a retry) is needed.
 */
public interface ConnectionInitializer {
    void initConnection();
}
