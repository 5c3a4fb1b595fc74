/*
 * Builds a GATT configuration that extends a given one with the MODE service. All services of
 * flatConfig are copied into a new map, and a MODEService is added under the key "mode".
 */
package com.beltarex.ducklib.bt.protocols.mode;

import com.beltarex.ducklib.bt.GattConfig;

import java.util.HashMap;
import java.util.UUID;

/**
 * Represent all the gatt configuration for predefined BLE devices.
 */
@SuppressWarnings("ALL")
public class MODEGattConfig extends GattConfig {

    private final static UUID MODE_SERVICE_UUID = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f00");
    private final static UUID MODE_WRITE_UUID = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f01");
    private final static UUID MODE_READ_UUID = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f02");
    private final static UUID MODE_NOTIFY_UUID = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f03");

    // MODE peripheral static config
    public MODEGattConfig(GattConfig flatConfig) {
            // The double-brace HashMap is an anonymous subclass filled in its initializer. Putting
            // "mode" after putAll means it replaces any "mode" service already in flatConfig.
            super(new HashMap<String, Service>() {
                {
                    putAll(flatConfig.getServices());
                    put("mode", new MODEService());
                }
            });
    }

    /**
     * Declares three characteristics under the keys write, read and notify, all of Type BITS with
     * the same numeric argument 137. Only write is READ_WRITE with the last flag false; read and
     * notify are READ_ONLY with it true.
     */
    private static class MODEService extends Service {
        MODEService() {
            super("Mode Service", "mode", MODE_SERVICE_UUID, false, new HashMap<String, Characteristic>() {
                {
                    put("write", new Characteristic("MODE Write Char", "write",
                            MODE_WRITE_UUID, Characteristic.Type.BITS, Characteristic.Mode.READ_WRITE,
                            137,
                            false));
                    put("read", new Characteristic("MODE Read Char", "read",
                            MODE_READ_UUID, Characteristic.Type.BITS, Characteristic.Mode.READ_ONLY,
                            137,
                            true));
                    put("notify", new Characteristic("MODE Notify Char", "notify",
                            MODE_NOTIFY_UUID, Characteristic.Type.BITS, Characteristic.Mode.READ_ONLY,
                            137,
                            true));
                }
            });
        }
    }
}
