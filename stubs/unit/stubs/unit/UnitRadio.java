/*
 * Differs from a phone talking to a real radio in a few ways. Scan results reach every active scan
 * whose filters match, whatever its ScanSettings. Connections are never refused. The app's GATT
 * callbacks arrive 5 ms later on the single radio thread, with the status the link chooses rather
 * than the one the shadow reported.
 */
package stubs.unit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import com.beltarex.ducklib.bt.protocols.mode.packet.Packet;
import com.beltarex.ducklib.bt.protocols.mode.packet.PacketBuffer;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.MessageType;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.PacketPayloadTypes.PacketType;
import com.beltarex.ducklib.bt.protocols.mode.packet.payload.Payload;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the control unit's BLE radio, over Robolectric's Bluetooth shadows: it advertises
 * (scan results named "serial|model|fidelity" with service 0x1800 to the phone's active LE scans),
 * takes the app's GATT connections (ShadowBluetoothDevice's connection interceptor), offers the
 * services of assets/gatt.json and the MODE service, and answers MODE requests. The shadows call
 * the GATT callback inside the app's own call; the radio puts itself between them and calls the
 * app's BluetoothGattCallback later, from its own thread, as a real radio does.
 */
final class UnitRadio {

    static final UUID MODE_SERVICE = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f00");
    static final UUID MODE_WRITE = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f01");
    static final UUID MODE_READ = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f02");
    static final UUID MODE_NOTIFY = UUID.fromString("b9379e06-dc7e-4629-90d2-8d2a15110f03");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID OTA_CONTROL = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063");
    static final UUID OTA_DATA = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");

    /** 11 + 128, as the app's Bluetooth module sets it. */
    private static final int MAX_PACKET_SIZE = 139;
    private static final int MAX_MTU = 247;
    /** Air time of one exchange. */
    private static final long AIR_MILLIS = 5;
    private static final long ADVERTISING_INTERVAL_MILLIS = 300;
    /** Link supervision timeout: what Android reports when a peer goes silent. */
    private static final int GATT_CONN_TIMEOUT = 8;

    private final GateUnit unit;
    private final Context context;
    private final ScheduledExecutorService air;
    private final Map<BluetoothGatt, Link> links = new ConcurrentHashMap<>();
    private final Runnable onChange = this::pushChanges;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private ScanRecord advertisement;
    private volatile boolean on;

    UnitRadio(GateUnit unit, Context context) {
        this.unit = unit;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.air = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "unit-radio-" + unit.serial);
            t.setDaemon(true);
            return t;
        });
    }

    /** The phone side of a run: Bluetooth on. */
    static void switchOnPhoneBluetooth(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    void start() {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(unit.address);
        advertisement = advertisement(unit.serial + "|" + unit.model + "|" + unit.fidelity);
        on = true;
        shadowOf(device).setGattConnectionInterceptor(this::connectionRequested);
        unit.addListener(onChange);
        air.scheduleWithFixedDelay(this::advertiseOnce, 0, ADVERTISING_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    void stop() {
        on = false;
        unit.removeListener(onChange);
        shadowOf(device).setGattConnectionInterceptor(gatt -> { });
        for (Link link : links.values()) link.lost();
        links.clear();
        air.shutdown();
        try {
            air.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- advertising ----

    /** Flags, the 16-bit service 0x1800 and the complete local name, as the unit advertises them. */
    private static ScanRecord advertisement(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer bytes = ByteBuffer.allocate(9 + nameBytes.length)
                .put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x00, 0x18, (byte) (nameBytes.length + 1), 0x09})
                .put(nameBytes);
        // parseFromBytes is hidden on ScanRecord, so it is reached through Robolectric's
        // reflection helper.
        return ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, bytes.array()));
    }

    private void advertiseOnce() {
        if (!on) return;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;                 // the phone's Bluetooth is off
        ScanResult result = new ScanResult(device, advertisement, unit.rssi, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : activeScans(shadowOf(scanner))) {
            ScanCallback callback = scan.scanCallback();
            // Every result is delivered as CALLBACK_TYPE_ALL_MATCHES with the unit's fixed rssi,
            // once per 300 ms round. A scan that asked for first-match, match-lost or batched
            // reports still gets one onScanResult per round.
            if (callback != null && matches(scan.scanFilters(), result))
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private static List<ShadowBluetoothLeScanner.ScanParams> activeScans(ShadowBluetoothLeScanner scanner) {
        for (int attempt = 0; ; attempt++) {
            try {
                return new ArrayList<>(scanner.getActiveScans());
            } catch (ConcurrentModificationException e) {
                // After five concurrent modifications in a row, that advertising round reaches no
                // scan at all.
                if (attempt > 3) return new ArrayList<>();
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter filter : filters) if (filter.matches(result)) return true;
        return false;
    }

    // ---- connections ----

    private void connectionRequested(BluetoothGatt gatt) {
        if (!on) return;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link link = new Link(gatt, shadow.getGattCallback());
        links.put(gatt, link);
        for (BluetoothGattService service : services(link)) shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(link.readCharacteristic);
        shadow.allowCharacteristicNotification(link.notifyCharacteristic);
        shadow.setGattCallback(link);
        // The shadow's connect() raises the link and reports STATE_CONNECTED to the callback.
        air.schedule(() -> {
            // Every intercepted connection succeeds 5 ms later; no failed connection attempt is
            // ever reported to the app.
            if (on) gatt.connect();
        }, AIR_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** The services of assets/gatt.json, then the MODE service. */
    private List<BluetoothGattService> services(Link link) {
        List<BluetoothGattService> services = new ArrayList<>();
        JsonObject config;
        try (Reader reader = new InputStreamReader(context.getAssets().open("gatt.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("services");
        } catch (Exception e) {
            throw new IllegalStateException("The unit needs the app's assets/gatt.json", e);
        }
        for (Map.Entry<String, JsonElement> s : config.entrySet()) {
            JsonObject service = s.getValue().getAsJsonObject();
            BluetoothGattService gattService = new BluetoothGattService(
                    UUID.fromString(service.get("uuid").getAsString()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<String, JsonElement> c : service.getAsJsonObject("characteristics").entrySet()) {
                JsonObject characteristic = c.getValue().getAsJsonObject();
                boolean writable = "READ_WRITE".equals(characteristic.get("mode").getAsString());
                boolean notifiable = characteristic.has("notifiable") && characteristic.get("notifiable").getAsBoolean();
                int properties = BluetoothGattCharacteristic.PROPERTY_READ
                        | (writable ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                        | (notifiable ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
                int permissions = BluetoothGattCharacteristic.PERMISSION_READ
                        | (writable ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
                BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(
                        UUID.fromString(characteristic.get("uuid").getAsString()), properties, permissions);
                if (notifiable) gattCharacteristic.addDescriptor(cccDescriptor());
                if (gattCharacteristic.getUuid().equals(OTA_CONTROL)) gattCharacteristic.setValue(new byte[]{0});
                gattService.addCharacteristic(gattCharacteristic);
            }
            services.add(gattService);
        }
        BluetoothGattService mode = new BluetoothGattService(MODE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mode.addCharacteristic(link.writeCharacteristic);
        mode.addCharacteristic(link.readCharacteristic);
        mode.addCharacteristic(link.notifyCharacteristic);
        services.add(mode);
        return services;
    }

    private static BluetoothGattDescriptor cccDescriptor() {
        return new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(cccDescriptor());
        return characteristic;
    }

    private void pushChanges() {
        if (!on) return;
        try {
            air.execute(() -> {
                for (Link link : links.values()) link.pushChanges();
            });
        } catch (RuntimeException shutDown) {
            // the radio is off
        }
    }

    private void later(Runnable r) {
        try {
            air.schedule(() -> {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }, AIR_MILLIS, TimeUnit.MILLISECONDS);
        } catch (RuntimeException shutDown) {
            // the radio is off
        }
    }

    /**
     * One GATT link with the phone. It sits between the shadow and the app's callback: what the
     * shadow reports at once, the link hands to the app a moment later on the radio's thread.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(MODE_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic readCharacteristic = notifying(MODE_READ);
        final BluetoothGattCharacteristic notifyCharacteristic = notifying(MODE_NOTIFY);
        final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
        /** MODE data identifier → messageId of its SIMPLE_NOTIFY_START; last value sent. */
        final Map<Integer, Short> subscriptions = new HashMap<>();
        final Map<Integer, byte[]> lastSent = new HashMap<>();
        final Map<Short, PacketBuffer> partial = new HashMap<>();
        volatile boolean up = true;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        void lost() {
            if (!up) return;
            up = false;
            // Only a link that is still up reports the loss, and it does so with status 8,
            // straight on the radio thread rather than through the 5 ms delay.
            air.execute(() -> app.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                up = false;
                links.remove(g);
            }
            later(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            // The shadow's rssi and status are dropped: the app always gets the unit's configured
            // rssi with GATT_SUCCESS, where a real read can fail.
            later(() -> app.onReadRemoteRssi(g, unit.rssi, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // Any requested MTU is granted up to 247 and never refused. A request for 517, for
            // example, comes back as 247 with GATT_SUCCESS.
            later(() -> app.onMtuChanged(g, Math.min(mtu, MAX_MTU), BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID characteristic = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE))
                notifying.remove(characteristic);
            else notifying.add(characteristic);
            later(() -> app.onDescriptorWrite(g, descriptor, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // Reads are always reported as successful, whatever status the shadow passed.
            later(() -> app.onCharacteristicRead(g, characteristic, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            later(() -> app.onCharacteristicRead(g, characteristic, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The write is acknowledged with GATT_SUCCESS before the unit handles it. A MODE or
            // OTA error therefore comes back only as a reply packet or unit state, never as a
            // failed write.
            byte[] written = characteristic.getValue().clone();
            later(() -> {
                app.onCharacteristicWrite(g, characteristic, BluetoothGatt.GATT_SUCCESS);
                UUID uuid = characteristic.getUuid();
                if (uuid.equals(MODE_WRITE)) received(written);
                else if (uuid.equals(OTA_CONTROL) && written.length > 0) unit.otaControl(written[0] & 0xFF);
                else if (uuid.equals(OTA_DATA)) unit.otaData(written);
            });
        }

        // ---- MODE ----

        private void received(byte[] bytes) {
            Packet packet;
            try {
                packet = Packet.fromBytes(bytes);
            } catch (RuntimeException e) {
                reply(MessageType.Response.ERROR, (short) 0, code(GateUnit.ERR_MALFORMED));
                return;
            }
            if (!(packet.header.messageType instanceof MessageType.Request)) return;
            short messageId = packet.header.messageId;
            if (packet.header.messageType == MessageType.Request.BINARY) {
                binaryBlock(packet);
                return;
            }
            PacketBuffer buffer = partial.computeIfAbsent(messageId, id -> new PacketBuffer());
            buffer.add(packet);
            if (!buffer.isComplete()) return;
            partial.remove(messageId);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (Packet p : buffer) data.write(p.payload.data, 0, p.payload.data.length);
            request((MessageType.Request) packet.header.messageType, messageId, data.toByteArray());
        }

        /** A firmware block: each one acknowledged with the count received so far. */
        private void binaryBlock(Packet packet) {
            short messageId = packet.header.messageId;
            if (!unit.firmwareBlock(packet.payload.data)) {
                reply(MessageType.Response.ERROR, messageId, code(GateUnit.ERR_FIRMWARE));
                return;
            }
            int number = packet.header.indexing == null ? 1 : packet.header.indexing.packetNumber;
            PacketType type = packet.header.packetPayloadTypes.packetType;
            if (type != PacketType.FRAGMENT) reply(MessageType.Response.ACK, messageId, code(number));
            boolean last = packet.header.indexing == null || number == packet.header.indexing.packetTotal;
            if (last && type != PacketType.ACK_FRAGMENT) reply(MessageType.Response.SUCCESS, messageId, code(0));
        }

        private void request(MessageType.Request type, short messageId, byte[] data) {
            if (type != MessageType.Request.VALUE_COMMAND && data.length < 2) {
                reply(MessageType.Response.ERROR, messageId, code(GateUnit.ERR_MALFORMED));
                return;
            }
            int id = data.length >= 2 ? GateUnit.u16(data, 0) : 0;
            byte[] rest = data.length >= 2 ? Arrays.copyOfRange(data, 2, data.length) : new byte[0];
            switch (type) {
                case SIMPLE_COMMAND:
                    done(messageId, unit.command(id), data);
                    break;
                case VALUE_COMMAND:
                    done(messageId, data.length < 2 ? GateUnit.ERR_MALFORMED : unit.valueCommand(id, rest), data);
                    break;
                case SIMPLE_READ: {
                    byte[] value = unit.read(id);
                    if (value == null) reply(MessageType.Response.ERROR, messageId, code(GateUnit.ERR_UNKNOWN_ID));
                    else reply(MessageType.Response.SINGLE_VALUE, messageId, concat(code(id), value));
                    break;
                }
                case SIMPLE_WRITE:
                    done(messageId, unit.write(id, rest), code(id));
                    break;
                case SIMPLE_NOTIFY_START: {
                    byte[] value = unit.read(id);
                    if (value == null) {
                        send(notifyCharacteristic, MessageType.Response.ERROR, messageId, code(GateUnit.ERR_UNKNOWN_ID));
                        break;
                    }
                    subscriptions.put(id, messageId);
                    lastSent.put(id, value);
                    send(notifyCharacteristic, MessageType.Response.SINGLE_NOTIFICATION, messageId, concat(code(id), value));
                    break;
                }
                default:
                    reply(MessageType.Response.ERROR, messageId, code(GateUnit.ERR_UNKNOWN_REQUEST));
            }
        }

        private void done(short messageId, int error, byte[] what) {
            if (error == 0) reply(MessageType.Response.SUCCESS, messageId, what.length >= 2 ? what : code(0));
            else reply(MessageType.Response.ERROR, messageId, code(error));
        }

        /** Notifications for every subscribed identifier whose value changed. */
        void pushChanges() {
            if (!up) return;
            for (Map.Entry<Integer, Short> subscription : subscriptions.entrySet()) {
                int id = subscription.getKey();
                byte[] value = unit.read(id);
                if (value == null || Arrays.equals(value, lastSent.get(id))) continue;
                lastSent.put(id, value);
                send(notifyCharacteristic, MessageType.Response.SINGLE_NOTIFICATION, subscription.getValue(), concat(code(id), value));
            }
        }

        private void reply(MessageType.Response type, short messageId, byte[] data) {
            send(readCharacteristic, type, messageId, data);
        }

        /** Sends a message as one packet, or as numbered fragments when it does not fit. */
        private void send(BluetoothGattCharacteristic characteristic, MessageType.Response type, short messageId, byte[] data) {
            // Messages for a characteristic whose notifications the app has not enabled are
            // dropped without trace. A request sent before MODE_READ's descriptor is written
            // therefore never gets an answer.
            if (!up || !notifying.contains(characteristic.getUuid())) return;
            List<Packet> packets = new ArrayList<>();
            if (data.length + Header.DEFAULT_FIXED_HEADER_BYTE_SIZE <= MAX_PACKET_SIZE) {
                packets.add(new Packet(new Header(type, messageId, (byte) data.length), new Payload(data)));
            } else {
                int size = MAX_PACKET_SIZE - Header.DEFAULT_INDEXED_HEADER_BYTE_SIZE;
                int total = (data.length + size - 1) / size;
                for (int i = 0; i < total; i++) {
                    byte[] slice = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
                    packets.add(new Packet(new Header(type, messageId, (byte) slice.length, (short) total, (short) (i + 1)),
                            new Payload(slice)));
                }
            }
            for (Packet packet : packets) {
                later(() -> {
                    if (!up) return;
                    characteristic.setValue(packet.toBytes());
                    app.onCharacteristicChanged(gatt, characteristic);
                });
            }
        }
    }

    private static byte[] code(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
