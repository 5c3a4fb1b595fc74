/*
 * Models the "direct" service, whose "app_cmd" characteristic holds a two-byte command code.
 * Commands prebuilds one Direct for each known code.
 */
package com.beltarex.rib.data.devices;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import com.google.gson.annotations.SerializedName;

import java.nio.ByteBuffer;

@BLEServiceID("direct")
public class Direct {

    /**
     * Starts with two zero bytes, the same bytes that NO_COMMAND holds.
     */
    public Direct() {
        this.appCmd = new byte[2];
    }

    @BLECharacteristicID("app_cmd")
    @SerializedName("command")
    public byte[] appCmd;

    public enum Commands {
        NO_COMMAND((short) 0x0000),
        OPEN((short) 0x0001),
        CLOSE((short) 0x0002),
        STOP((short) 0x0003),
        FN_PARTY_ON((short) 0x0004),
        FN_PARTY_OFF((short) 0x0005),
        PEDESTRIANS((short) 0x0006),
        RESET((short) 0x0007),
        REQUIRE_PARAMETERS((short) 0x0020),
        REQUIRE_STATISTICS((short) 0x0021),
        REQUIRE_SSID((short) 0x0E01),
        REQUIRE_RTC((short) 0x0F05),
        START((short) 0x0063);

        /**
         * Writes the code big-endian, so REQUIRE_SSID 0x0E01 becomes {0x0E, 0x01}. Each constant
         * keeps this one Direct instance for every use.
         */
        Commands(Short v) {
            ByteBuffer buff = ByteBuffer.allocate(2);
            buff.putShort(v);
            direct = new Direct();
            direct.appCmd = buff.array();
        }

        public final Direct direct;
    }

}
