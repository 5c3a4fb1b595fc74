/*
 * Builds the two-byte payload for the net service's cmd characteristic; each Commands constant
 * holds a ready WifiCommand with a zero first byte and its code as the second byte.
 */
package com.beltarex.rib.data.devices.wifi;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

@BLEServiceID("net")
public class WifiCommand {

    @BLECharacteristicID("cmd")
    public byte[] cmd = new byte[2];

    public enum Commands {

        DISCONNECT(0xE0), CONNECT(0xE1), CLOUD_DISCONNECT(0xE2), CLOUD_CONNECT(0xE3);

        /**
         * There is one shared instance per constant, so writing to its cmd array changes what
         * every later caller sends.
         */
        public final WifiCommand command = new WifiCommand();
        Commands(Integer code) {
            this.command.cmd[0] = 0;
            // byteValue keeps only the low eight bits, so 0xE1 is stored as the signed byte -31.
            this.command.cmd[1] = code.byteValue();
        }
    }
}
