package stubs.unit;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the gate's control unit: a Computec control board with its BLE unit, or an EDBAPP
 * unit. It keeps the unit's own state (gate position and movement, lock and party mode, alarms and
 * status bits, 128 parameters, statistics, clock, Wi-Fi, modules, firmware) and changes it as a
 * unit does, on commands and on its own clock ticks. The radio side ({@link UnitRadio}) answers the
 * app's MODE requests over Robolectric's Bluetooth shadows; the cloud side ({@link UnitCloud})
 * answers over MQTT through a local broker ({@link LocalBroker}).
 *
 * <pre>
 *   GateUnit unit = GateUnit.computec("00042").advertise(context);       // BLE
 *   GateUnit unit = GateUnit.edbapp("00044").attachMqtt(broker.url());    // MQTT
 *   ...
 *   unit.stop();
 * </pre>
 */
public final class GateUnit {

    /** The two kinds the app tells apart by model name. */
    public enum Kind { COMPUTEC, EDBAPP }

    /** Alarm bits of status_06 (0x0A06), as the app's alarm mapper reads them. */
    public enum Alarm {
        EDGE_1(0), EDGE_2(1), PHOT_1(2), PHOT_2(3), ENCODER(4), IMPACT(5), POWER(7);

        final int bit;

        Alarm(int bit) {
            this.bit = bit;
        }
    }

    // MODE data identifiers: the last four hex digits of the characteristic UUIDs in assets/gatt.json.
    static final int FW_VERS = 0x0101, HW_VERS = 0x0102, CU_TYPE = 0x0103, SERIAL_NUMBER = 0x0104, SYS_DESC = 0x0105;
    static final int PARAMETER_0 = 0x0200, PARAMETER_COUNT = 128;
    static final int ST_TIME = 0x0301, ST_ENC = 0x0302, ST_SENS = 0x0303, ST_FOTO_1 = 0x0304, ST_FOTO_2 = 0x0305,
            ST_EDGE_1 = 0x0306, ST_EDGE_2 = 0x0307, ST_CYCLES = 0x0308, ST_C_MAN = 0x0309, ST_T_MAN = 0x030A;
    static final int STATUS_01 = 0x0A01, STATUS_06 = 0x0A06, BATTERY_STATE = 0x0A07, BATTERY_VOLTAGE = 0x0A08,
            STATUS_CYCLES = 0x0A09, MOTOR_TEMP = 0x0A0A, STATUS_11 = 0x0A0B, FUNCTIONAL_STATE = 0x0A0C;
    static final int APP_CMD = 0x0D01;
    static final int NET_STATUS = 0x0E10, NET_SSID = 0x0E11, NET_PWD = 0x0E12, NET_CMD = 0x0E13, CLOUD_ADDR = 0x0E14;
    static final int BU_CFG = 0x0F04, BU_FW = 0x0F06, BU_HW = 0x0F07, BU_TYPE = 0x0F08, BU_SERIAL = 0x0F09, BU_DT = 0x0F0A;

    // Commands (SIMPLE_COMMAND data, MQTT "direct" command).
    static final int OPEN = 0x01, CLOSE = 0x02, STOP = 0x03, PARTY_ON = 0x04, PARTY_OFF = 0x05, PEDESTRIAN = 0x06,
            RESET_STATISTICS = 0x07, REQUIRE_PARAMETERS = 0x20, REQUIRE_STATISTICS = 0x21, START = 0x63,
            WIFI_OFF = 0xE0, WIFI_ON = 0xE1, CLOUD_OFF = 0xE2, CLOUD_ON = 0xE3, REQUIRE_SSID = 0x0E01, REQUIRE_RTC = 0x0F05;
    // VALUE_COMMAND commands of a firmware update.
    static final int FIRMWARE_INIT = 0x1001, FIRMWARE_END = 0x1002;

    // Codes the unit answers ERROR with.
    static final int ERR_UNKNOWN_REQUEST = 1, ERR_UNKNOWN_ID = 2, ERR_OUT_OF_RANGE = 3, ERR_READ_ONLY = 4,
            ERR_FIRMWARE = 5, ERR_MALFORMED = 6;

    // Functional states: GateState ordinals for a Computec unit, 99/100 for an EDBAPP unit.
    static final int CLOSED = 0, OPENING = 2, OPENING_BY_INVERSION = 3, OPEN_STATE = 4, CLOSING = 6, IDLE = 8,
            IDLE_IN_SECURITY = 9, OPEN_PEDESTRIAN = 16, GENERIC_IDLE = 99, GENERIC_MOVING = 100;

    // Module bits of bu_cfg.
    public static final int RTC = 1, WIFI = 2, LAN = 4, RF = 8, FLASH = 16;

    // Parameter record: [flags, kind, value, default, min, max, step], u16 big-endian after the first two.
    private static final int LIST = 0, SECONDS = 2, DECISECONDS = 3, NUMBER = 6, BOOLEAN = 7, PERCENTAGE = 8;
    private static final int INSTALLER_ACCESS = 2 << 1;  // flags bits 1-2: the access level a parameter asks for
    private static final int P_AUTO_CLOSE = 2, P_PAUSE = 4, P_MAINTENANCE_CYCLES = 8, P_RUN_TIME = 1;

    /** Full travel takes this many ticks; a pedestrian opening stops at this position. */
    private static final int TRAVEL_STEP = 25, PEDESTRIAN_POSITION = 25;

    final Kind kind;
    final String serial;
    String model;
    String fidelity = "FID01";
    String address;
    int rssi = -60;
    long tickMillis = 250;

    // identity and firmware
    private String cuFirmware, cuHardware, bleFirmware = "3.0.2", bleHardware = "1.1", bleModel = "RIBBLE";
    private int modules;
    private String systemDescription = "";
    private int firmwareInstalls;

    // gate
    private int position;               // 0 closed .. 100 open
    private int direction;              // +1 opening, -1 closing, 0 still
    private int target;
    private int state;
    private boolean locked, partyMode, pedestrianRun, openedSinceClosed;
    private int genericTicksLeft;
    private long openSinceMillis;
    private int alarms;                 // status_06 bits
    private int motorTemperature = 25;
    private boolean courtesyLight;

    // statistics
    private int cycles, cyclesSinceMaintenance, motorSeconds10, motorSecondsSinceMaintenance10;
    private int encoderEvents, sensorEvents, photo1Events, photo2Events, edge1Events, edge2Events;

    // parameters
    private final byte[][] parameters = new byte[PARAMETER_COUNT][];

    // clock: the unit's wall clock, kept as an offset from this machine's clock
    private long clockOffsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());

    // net
    private boolean wifiOn, cloudOn = true;
    private String ssid = "", password = "", cloudAddress = "";
    private int netStatus, netTicks;
    private final Map<String, String> accessPoints = new HashMap<>();

    // firmware update in progress
    private int firmwareSize = -1;
    private ByteArrayOutputStream firmwareBlocks;
    private ByteArrayOutputStream otaBlocks;

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService clock;
    private ScheduledFuture<?> ticking;
    private UnitRadio radio;
    private UnitCloud cloud;

    private GateUnit(Kind kind, String serial, String model) {
        this.kind = kind;
        this.serial = serial;
        this.model = model;
        int n = Integer.parseInt(serial);
        this.address = String.format("C0:FF:EE:%02X:%02X:%02X", (n >> 16) & 0xFF, (n >> 8) & 0xFF, n & 0xFF);
        if (kind == Kind.COMPUTEC) {
            cuFirmware = "2.0.0";
            cuHardware = "1.0";
            modules = RTC | WIFI | FLASH;
            state = CLOSED;
            parameter(1, 0, SECONDS, 20, 1, 120, 1);          // opening time
            parameter(2, 0, LIST, 0, 0, 1, 1);                // automatic closing
            parameter(3, 0, LIST, 0, 0, 1, 1);                // operating mode
            parameter(4, 0, SECONDS, 30, 1, 240, 1);          // pause before automatic closing
            parameter(5, 1, PERCENTAGE, 80, 10, 100, 5);      // motor force
            parameter(6, 1, DECISECONDS, 15, 0, 50, 1);       // deceleration
            parameter(7, 2, BOOLEAN, 1, 0, 1, 1);             // photocells active in closing
            parameter(8, 3, NUMBER, 10000, 100, 30000, 100);  // cycles between maintenances
            parameters[8][0] |= INSTALLER_ACCESS;             // ... set by the installer alone
            parameter(9, 4, SECONDS, 60, 0, 300, 1);          // courtesy light time
        } else {
            cuFirmware = "1.4.0";
            cuHardware = "2.0";
            modules = RTC;
            state = GENERIC_IDLE;
            parameter(1, 0, SECONDS, 10, 1, 60, 1);           // run time
            parameter(2, 0, LIST, 0, 0, 2, 1);                // output mode
            parameter(3, 0, DECISECONDS, 5, 1, 100, 1);       // output pulse
            parameter(8, 3, NUMBER, 10000, 100, 30000, 100);  // cycles between maintenances
        }
        for (int i = 0; i < PARAMETER_COUNT; i++) {
            if (parameters[i] == null)  // a slot this unit does not use: hidden, not enabled
                parameters[i] = record(0x10, NUMBER, 0, 0, 0, 0);
        }
    }

    /** A Computec control unit (model RIBGATE unless {@link #model} says otherwise). */
    public static GateUnit computec(String serial) {
        return new GateUnit(Kind.COMPUTEC, serial, "RIBGATE");
    }

    /** An EDBAPP unit, which the app drives as a generic device. */
    public static GateUnit edbapp(String serial) {
        return new GateUnit(Kind.EDBAPP, serial, "EDBAPP");
    }

    // ---- configuration (before advertise/attachMqtt) ----

    public GateUnit fidelity(String fidelity) {
        this.fidelity = fidelity;
        return this;
    }

    public GateUnit model(String model) {
        this.model = model;
        return this;
    }

    public GateUnit address(String address) {
        this.address = address;
        return this;
    }

    public GateUnit rssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public GateUnit modules(int modules) {
        this.modules = modules;
        return this;
    }

    public GateUnit firmware(String controlUnit, String bleUnit) {
        this.cuFirmware = controlUnit;
        this.bleFirmware = bleUnit;
        return this;
    }

    public GateUnit tickMillis(long tickMillis) {
        this.tickMillis = tickMillis;
        return this;
    }

    /** A Wi-Fi network in the unit's range, with its password. */
    public synchronized GateUnit accessPoint(String ssid, String password) {
        accessPoints.put(ssid, password);
        return this;
    }

    // ---- life ----

    /** Starts advertising over Robolectric's Bluetooth and accepting the app's GATT connections. */
    public GateUnit advertise(Context context) {
        if (radio == null) {
            radio = new UnitRadio(this, context);
            radio.start();
        }
        startClock();
        return this;
    }

    /** Connects the unit to the cloud broker (tcp://host:port, host:port or host) and answers there. */
    public GateUnit attachMqtt(String brokerUrl) {
        if (cloud == null) {
            cloud = new UnitCloud(this, brokerUrl);
            cloud.start();
        }
        startClock();
        return this;
    }

    /** Powers the unit off: it stops advertising, drops its links and leaves the broker. */
    public void stop() {
        if (radio != null) radio.stop();
        if (cloud != null) cloud.stop();
        radio = null;
        cloud = null;
        if (clock != null) clock.shutdownNow();
        clock = null;
    }

    private synchronized void startClock() {
        if (clock != null) return;
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "unit-clock-" + serial);
            t.setDaemon(true);
            return t;
        });
        ticking = clock.scheduleAtFixedRate(this::tickAndTell, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * One command for a run: a local broker and the units of a first installation (a live Computec
     * gate on BLE and MQTT, a second Computec gate and an EDBAPP unit on BLE), with the phone's
     * Bluetooth switched on. Returns the broker; its host is what the app's MQTT setting names.
     */
    public static synchronized LocalBroker startForRun(Context context) {
        LocalBroker broker = LocalBroker.start();
        runBroker = broker;  // held first: stopRun stops the broker and the units even when one fails to attach
        UnitRadio.switchOnPhoneBluetooth(context);
        GateUnit live = computec("00042").accessPoint("HomeNet", "home-pass").tickMillis(500).advertise(context);
        RUN.add(live);
        live.attachMqtt(broker.url());
        RUN.add(computec("00043").modules(RTC | WIFI | LAN).advertise(context));
        RUN.add(edbapp("00044").advertise(context));
        return broker;
    }

    /** The units of {@link #startForRun}, to look at or drive. */
    public static synchronized List<GateUnit> runUnits() {
        return new ArrayList<>(RUN);
    }

    /** Ends what {@link #startForRun} started. */
    public static synchronized void stopRun() {
        for (GateUnit unit : RUN) unit.stop();
        RUN.clear();
        if (runBroker != null) runBroker.stop();
        runBroker = null;
    }

    private static final List<GateUnit> RUN = new ArrayList<>();
    private static LocalBroker runBroker;

    // ---- what tests look at and change, as on the board itself ----

    public synchronized int position() { return position; }

    public synchronized int functionalState() { return state; }

    public synchronized boolean isLocked() { return locked; }

    public synchronized boolean isPartyMode() { return partyMode; }

    public synchronized int cycles() { return cycles; }

    /** Cycles since the last maintenance (what a statistics reset clears). */
    public synchronized int cyclesSinceMaintenance() { return cyclesSinceMaintenance; }

    public synchronized int parameter(int number) { return u16(parameters[number], 2); }

    public synchronized String firmwareVersion() { return cuFirmware; }

    public synchronized String bleFirmwareVersion() { return bleFirmware; }

    public synchronized int firmwareInstalls() { return firmwareInstalls; }

    public synchronized String systemDescription() { return systemDescription; }

    public synchronized String ssid() { return ssid; }

    public synchronized String cloudAddress() { return cloudAddress; }

    public synchronized int netStatus() { return netStatus; }

    /** The unit's wall clock, as its RTC holds it. */
    public synchronized LocalDateTime clock() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis() + clockOffsetMillis), ZoneOffset.UTC);
    }

    public String identifier() { return fidelity + "." + model + "." + serial + "."; }

    /** The block input: a locked unit stops and ignores movement commands. */
    public void lock(boolean on) {
        synchronized (this) {
            locked = on;
            if (on) halt(kind == Kind.EDBAPP ? GENERIC_IDLE : IDLE);
        }
        tell();
    }

    /** An alarm or safety input going on or off. */
    public void alarm(Alarm alarm, boolean on) {
        synchronized (this) {
            int before = alarms;
            alarms = on ? alarms | (1 << alarm.bit) : alarms & ~(1 << alarm.bit);
            if (on && before != alarms) safetyEngaged(alarm);
        }
        tell();
    }

    /** Waits until the functional state is reached; false on timeout. */
    public boolean awaitState(int functionalState, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (functionalState() == functionalState) return true;
            Thread.sleep(10);
        }
        return functionalState() == functionalState;
    }

    // ---- what the links call ----

    void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void tell() {
        for (Runnable listener : listeners) listener.run();
    }

    private void tickAndTell() {
        try {
            tick();
            tell();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A command; 0 when done, else the ERROR code. */
    int command(int command) {
        int result;
        synchronized (this) {
            result = doCommand(command);
        }
        tell();
        return result;
    }

    private int doCommand(int command) {
        switch (command) {
            case 0:
                return 0;
            case OPEN:
                if (kind == Kind.EDBAPP) return run();
                return move(100, false);
            case CLOSE:
                if (kind == Kind.EDBAPP) return run();
                partyMode = false;
                return move(0, false);
            case STOP:
                halt(kind == Kind.EDBAPP ? GENERIC_IDLE : stillState());
                return 0;
            case PARTY_ON:
                if (kind == Kind.EDBAPP) return ERR_UNKNOWN_ID;
                partyMode = true;
                return move(100, false);
            case PARTY_OFF:
                partyMode = false;
                return 0;
            case PEDESTRIAN:
                if (kind == Kind.EDBAPP) return ERR_UNKNOWN_ID;
                return move(PEDESTRIAN_POSITION, true);
            case START:
                if (kind == Kind.EDBAPP) return run();
                // step by step: stop a moving gate, close an open one, open a closed one
                if (direction != 0) {
                    halt(stillState());
                    return 0;
                }
                return position > 0 ? move(0, false) : move(100, false);
            case RESET_STATISTICS:
                cyclesSinceMaintenance = 0;
                motorSecondsSinceMaintenance10 = 0;
                encoderEvents = sensorEvents = photo1Events = photo2Events = edge1Events = edge2Events = 0;
                return 0;
            case REQUIRE_PARAMETERS:
            case REQUIRE_STATISTICS:
            case REQUIRE_SSID:
            case REQUIRE_RTC:
                return 0;
            case WIFI_OFF:
                if ((modules & WIFI) == 0) return ERR_UNKNOWN_ID;
                wifiOn = false;
                restartNet();
                return 0;
            case WIFI_ON:
                if ((modules & WIFI) == 0) return ERR_UNKNOWN_ID;
                wifiOn = true;
                restartNet();
                return 0;
            case CLOUD_OFF:
            case CLOUD_ON:
                cloudOn = command == CLOUD_ON;
                restartNet();
                return 0;
            default:
                return ERR_UNKNOWN_ID;
        }
    }

    /** A command with arguments; 0 when done, else the ERROR code. */
    int valueCommand(int command, byte[] args) {
        int result;
        synchronized (this) {
            result = doValueCommand(command, args);
        }
        tell();
        return result;
    }

    private int doValueCommand(int command, byte[] args) {
        if (command == FIRMWARE_INIT) {
            if ((modules & FLASH) == 0 || args.length < 4) return args.length < 4 ? ERR_MALFORMED : ERR_UNKNOWN_ID;
            int size = ByteBuffer.wrap(args).getInt();
            if (size <= 0) return ERR_OUT_OF_RANGE;
            firmwareSize = size;
            firmwareBlocks = new ByteArrayOutputStream();
            return 0;
        }
        if (command == FIRMWARE_END) {
            if (args.length < 1) return ERR_MALFORMED;
            if (args[0] == 4) {                       // cancel
                firmwareSize = -1;
                firmwareBlocks = null;
                return 0;
            }
            if (args[0] != 3 || firmwareBlocks == null || firmwareBlocks.size() < firmwareSize) return ERR_FIRMWARE;
            install(Arrays.copyOf(firmwareBlocks.toByteArray(), firmwareSize));
            firmwareSize = -1;
            firmwareBlocks = null;
            return 0;
        }
        if (args.length == 0) return doCommand(command);
        return ERR_UNKNOWN_ID;
    }

    /** One block of a firmware image (MODE BINARY); false when no update was started or it overflows. */
    synchronized boolean firmwareBlock(byte[] block) {
        if (firmwareBlocks == null) return false;
        // the app pads the image to whole 128-byte blocks
        if (firmwareBlocks.size() + block.length > firmwareSize + 128) return false;
        firmwareBlocks.write(block, 0, block.length);
        return true;
    }

    /** A plain GATT write on the OTA service: control 0 restarts into OTA, data blocks, control 3 installs. */
    synchronized void otaControl(int value) {
        if (value == 0) {
            otaBlocks = new ByteArrayOutputStream();
        } else if (value == 3 && otaBlocks != null) {
            install(otaBlocks.toByteArray());
            otaBlocks = null;
        }
    }

    synchronized boolean otaData(byte[] block) {
        if (otaBlocks == null) return false;
        otaBlocks.write(block, 0, block.length);
        return true;
    }

    /**
     * Installs an image. Its header names it: three letters (BLE for the BLE unit, any other for the
     * control unit) and the major, minor and patch numbers, as the firmware images served to the app
     * carry them. An image without that header is installed under the version it replaces.
     */
    private void install(byte[] image) {
        firmwareInstalls++;
        if (image.length < 6) return;
        for (int i = 0; i < 3; i++) if (!Character.isLetter(image[i])) return;
        String version = (image[3] & 0xFF) + "." + (image[4] & 0xFF) + "." + (image[5] & 0xFF);
        if (new String(image, 0, 3, StandardCharsets.US_ASCII).equals("BLE")) bleFirmware = version;
        else cuFirmware = version;
    }

    /** The value of a MODE data identifier, in the form the app decodes it; null if the unit has none. */
    synchronized byte[] read(int id) {
        if (id >= PARAMETER_0 && id < PARAMETER_0 + PARAMETER_COUNT) return parameters[id - PARAMETER_0].clone();
        switch (id) {
            case FW_VERS: return ascii(cuFirmware);
            case HW_VERS: return ascii(cuHardware);
            case CU_TYPE: return ascii(model);
            case SERIAL_NUMBER: return int4(Integer.parseInt(serial));
            case SYS_DESC: return ascii(systemDescription);
            case ST_TIME: return int4(motorSeconds10 / 10);
            case ST_ENC: return int4(encoderEvents);
            case ST_SENS: return int4(sensorEvents);
            case ST_FOTO_1: return int4(photo1Events);
            case ST_FOTO_2: return int4(photo2Events);
            case ST_EDGE_1: return int4(edge1Events);
            case ST_EDGE_2: return int4(edge2Events);
            case ST_CYCLES:
            case STATUS_CYCLES: return int4(cycles);
            case ST_C_MAN: return int4(cyclesSinceMaintenance);
            case ST_T_MAN: return int4(motorSecondsSinceMaintenance10 / 10);
            case STATUS_01: case STATUS_01 + 1: case STATUS_01 + 2: case STATUS_01 + 3: case STATUS_01 + 4: case STATUS_06:
                return statusBits(id - STATUS_01 + 1);
            case BATTERY_STATE: return int4((alarms & (1 << Alarm.POWER.bit)) != 0 ? 1 : 0);
            case BATTERY_VOLTAGE: return int4((alarms & (1 << Alarm.POWER.bit)) != 0 ? 23 : 27);
            case MOTOR_TEMP: return int4(motorTemperature);
            case STATUS_11: return new byte[]{(byte) maintenanceCode(), 0};
            case FUNCTIONAL_STATE: return int4(state);
            case NET_STATUS: return int4(netStatus);
            case NET_SSID: return ascii(ssid);
            case NET_PWD: return ascii(password);
            case CLOUD_ADDR: return ascii(cloudAddress);
            case BU_CFG: return new byte[]{(byte) modules};
            case BU_FW: return ascii(bleFirmware);
            case BU_HW: return ascii(bleHardware);
            case BU_TYPE: return ascii(bleModel);
            case BU_SERIAL: return bleSerial();
            case BU_DT: return rtc();
            default: return null;
        }
    }

    /** A MODE write; 0 when done, else the ERROR code. */
    int write(int id, byte[] value) {
        int result;
        synchronized (this) {
            result = doWrite(id, value);
        }
        tell();
        return result;
    }

    private int doWrite(int id, byte[] value) {
        if (id >= PARAMETER_0 && id < PARAMETER_0 + PARAMETER_COUNT) return writeParameter(id - PARAMETER_0, value);
        switch (id) {
            case SYS_DESC:
                systemDescription = text(value);
                return 0;
            case NET_SSID:
                ssid = text(value);
                restartNet();
                return 0;
            case NET_PWD:
                password = text(value);
                restartNet();
                return 0;
            case CLOUD_ADDR:
                cloudAddress = text(value);
                restartNet();
                return 0;
            case NET_CMD:
            case APP_CMD:
                return value.length == 2 ? doCommand(u16(value, 0)) : ERR_MALFORMED;
            case BU_DT:
                if ((modules & RTC) == 0) return ERR_UNKNOWN_ID;
                return setRtc(value);
            default:
                return read(id) == null ? ERR_UNKNOWN_ID : ERR_READ_ONLY;
        }
    }

    private int writeParameter(int number, byte[] value) {
        byte[] record = parameters[number];
        int flags = record[0] & 0xFF;
        if ((flags & 1) == 0) return ERR_UNKNOWN_ID;
        if ((flags & 8) != 0) return ERR_READ_ONLY;
        if (value.length != 2) return ERR_MALFORMED;
        int v = (record[1] & 0x0F) == BOOLEAN ? ((value[1] != 0) ? 1 : 0) : u16(value, 0);
        if (v < u16(record, 6) || v > u16(record, 8)) return ERR_OUT_OF_RANGE;
        record[2] = (byte) (v >> 8);
        record[3] = (byte) v;
        return 0;
    }

    // ---- what the cloud publishes ----

    synchronized Map<String, Object> plantsSnapshot() {
        Map<String, Object> controlUnit = new LinkedHashMap<>();
        controlUnit.put("firmware_version", cuFirmware);
        controlUnit.put("hardware_version", cuHardware);
        controlUnit.put("model", model);
        controlUnit.put("serial_number", Integer.parseInt(serial));
        Map<String, Object> ble = new LinkedHashMap<>();
        ble.put("firmware_version", bleFirmware);
        ble.put("hardware_version", bleHardware);
        ble.put("model", bleModel);
        ble.put("modules", new byte[]{(byte) modules});
        ble.put("serial_number", bleSerial());
        Map<String, Object> plant = new LinkedHashMap<>();
        plant.put("identifier", identifier());
        plant.put("control_unit", controlUnit);
        plant.put("ble", ble);
        plant.put("functional_state", state);
        plant.put("fidelity_code", fidelity);
        return plant;
    }

    synchronized Map<String, Object> statusSnapshot() {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("stato_batterie", toInt(read(BATTERY_STATE)));
        status.put("v_batteria", toInt(read(BATTERY_VOLTAGE)));
        status.put("cycle_count", cycles);
        status.put("temp_motore", motorTemperature);
        status.put("lastError", maintenanceCode());
        for (int i = 1; i <= 6; i++) status.put(String.format("status_%02d", i), statusBits(i));
        return status;
    }

    synchronized Map<String, Object> statisticsSnapshot() {
        Map<String, Object> statistics = new LinkedHashMap<>();
        String[] names = {"time_", "enc_", "sens_", "foto_1", "foto_2", "edge_1", "edge_2", "cycle_count", "c_man", "t_man"};
        for (int i = 0; i < names.length; i++) statistics.put(names[i], toInt(read(ST_TIME + i)));
        return statistics;
    }

    synchronized Map<String, Object> parametersSnapshot() {
        Map<String, Object> all = new LinkedHashMap<>();
        for (int i = 0; i < PARAMETER_COUNT; i++) all.put(String.format("p%03d", i), parameters[i].clone());
        return all;
    }

    /** The moment the unit's wall clock shows, in this machine's time zone. */
    synchronized long clockInstantMillis() {
        long wall = System.currentTimeMillis() + clockOffsetMillis;
        return wall - TimeZone.getDefault().getOffset(wall);
    }

    // ---- the unit's own workings ----

    private int move(int to, boolean pedestrian) {
        if (locked) return 0;                 // the block input holds the gate; the command is taken and ignored
        if (to == 0 && photocellEngaged()) return 0;   // no closing across engaged photocells
        pedestrianRun = pedestrian;
        target = to;
        if (position == to) {
            direction = 0;
            state = stillState();
            return 0;
        }
        direction = to > position ? 1 : -1;
        state = direction > 0 ? OPENING : CLOSING;
        courtesyLight = true;
        return 0;
    }

    private int run() {
        if (locked) return 0;
        if (genericTicksLeft == 0) genericTicksLeft = 4;
        state = GENERIC_MOVING;
        return 0;
    }

    private void halt(int stillState) {
        direction = 0;
        genericTicksLeft = 0;
        state = stillState;
    }

    private int stillState() {
        if (position == 100) return OPEN_STATE;
        if (position == 0) return CLOSED;
        if (pedestrianRun && position == PEDESTRIAN_POSITION) return OPEN_PEDESTRIAN;
        return IDLE;
    }

    private boolean photocellEngaged() {
        return (alarms & ((1 << Alarm.PHOT_1.bit) | (1 << Alarm.PHOT_2.bit))) != 0;
    }

    private void safetyEngaged(Alarm alarm) {
        switch (alarm) {
            case PHOT_1:
            case PHOT_2:
                if (alarm == Alarm.PHOT_1) photo1Events++; else photo2Events++;
                if (direction < 0 && u16(parameters[7], 2) != 0) {      // photocells invert a closing gate
                    target = 100;
                    direction = 1;
                    state = OPENING_BY_INVERSION;
                }
                break;
            case EDGE_1:
            case EDGE_2:
                if (alarm == Alarm.EDGE_1) edge1Events++; else edge2Events++;
                if (direction != 0) halt(IDLE_IN_SECURITY);
                break;
            case ENCODER:
                encoderEvents++;
                if (direction != 0) halt(IDLE_IN_SECURITY);
                break;
            case IMPACT:
                sensorEvents++;
                if (direction != 0) halt(IDLE_IN_SECURITY);
                break;
            default:
                break;
        }
    }

    private int maintenanceCode() {
        return cyclesSinceMaintenance >= u16(parameters[P_MAINTENANCE_CYCLES], 2) ? 4 : 0;
    }

    private synchronized void tick() {
        int tenthsPerTick = (int) Math.max(1, tickMillis / 100);
        if (kind == Kind.EDBAPP) {
            if (genericTicksLeft > 0 && --genericTicksLeft == 0) {
                state = GENERIC_IDLE;
                cycles++;
                cyclesSinceMaintenance++;
            }
            if (genericTicksLeft > 0) runMotor(tenthsPerTick);
            else cool();
        } else if (direction != 0) {
            runMotor(tenthsPerTick);
            position = direction > 0 ? Math.min(target, position + TRAVEL_STEP) : Math.max(target, position - TRAVEL_STEP);
            if (position > 0) openedSinceClosed = true;
            if (position == target) {
                direction = 0;
                state = stillState();
                if (position == 100) openSinceMillis = System.currentTimeMillis();
                if (position == 0 && openedSinceClosed) {
                    openedSinceClosed = false;
                    cycles++;
                    cyclesSinceMaintenance++;
                }
            }
        } else {
            cool();
            courtesyLight = false;
            // automatic closing after the pause, unless party mode holds the gate open
            if (state == OPEN_STATE && !partyMode && !locked && u16(parameters[P_AUTO_CLOSE], 2) == 1
                    && System.currentTimeMillis() - openSinceMillis >= u16(parameters[P_PAUSE], 2) * 1000L) {
                move(0, false);
            }
        }
        netTick();
    }

    private void runMotor(int tenths) {
        motorSeconds10 += tenths;
        motorSecondsSinceMaintenance10 += tenths;
        if (motorTemperature < 60) motorTemperature++;
    }

    private void cool() {
        if (motorTemperature > 25) motorTemperature--;
    }

    private void restartNet() {
        netTicks = 0;
        netTick();
    }

    /** Wi-Fi: connecting, then connected to a known network, then authenticated by the cloud. */
    private void netTick() {
        int ticks = netTicks++;
        if (!wifiOn || ssid.isEmpty()) {
            netStatus = 0;
        } else if (password.isEmpty()) {
            netStatus = 5;                                     // waiting for password
        } else if (ticks < 2) {
            netStatus = 4;                                     // connecting
        } else if (!accessPoints.containsKey(ssid)) {
            netStatus = ticks < 8 ? 4 : 0;                     // no such network in range
        } else if (!accessPoints.get(ssid).equals(password)) {
            netStatus = 33;                                    // wrong password
        } else if (!cloudOn || cloudAddress.isEmpty()) {
            netStatus = 17;                                    // connected
        } else {
            netStatus = ticks < 4 ? 25 : 19;                   // authenticating, then authenticated
        }
    }

    /** status_0N as [value, mask]. */
    private byte[] statusBits(int n) {
        int value, mask;
        switch (n) {
            case 1:   // commands: open, stop, close, block, pedestrian inputs; bit 6 lock
                value = (direction > 0 || genericTicksLeft > 0 ? 1 : 0) | (direction < 0 ? 4 : 0)
                        | (pedestrianRun && direction != 0 ? 16 : 0) | (locked ? 8 | 64 : 0);
                mask = 0x5F;
                break;
            case 2:   // functions: party mode
                value = partyMode ? 1 : 0;
                mask = 0x01;
                break;
            case 3:   // limit switches: open, closed
                value = (position == 100 ? 1 : 0) | (position == 0 ? 2 : 0);
                mask = kind == Kind.EDBAPP ? 0 : 0x03;
                break;
            case 4:   // safeties: edges and photocells engaged
                value = alarms & 0x0F;
                mask = 0x0F;
                break;
            case 5:   // outputs: motor open, motor close, flashing light, courtesy light
                boolean moving = direction != 0 || genericTicksLeft > 0;
                value = (direction > 0 || genericTicksLeft > 0 ? 1 : 0) | (direction < 0 ? 2 : 0) | (moving ? 4 : 0)
                        | (courtesyLight ? 8 : 0);
                mask = 0x0F;
                break;
            default:  // alarms
                value = alarms;
                mask = 0xBF;
                break;
        }
        return new byte[]{(byte) value, (byte) mask};
    }

    private byte[] bleSerial() {
        int n = Integer.parseInt(serial);
        return new byte[]{(byte) (n >> 8), (byte) n};
    }

    /** [sec, min, hour, weekday, day, month, year low, year high, 0xFF], the unit's wall clock. */
    private byte[] rtc() {
        LocalDateTime t = clock();
        return new byte[]{(byte) t.getSecond(), (byte) t.getMinute(), (byte) t.getHour(),
                (byte) t.getDayOfWeek().getValue(), (byte) t.getDayOfMonth(), (byte) t.getMonthValue(),
                (byte) t.getYear(), (byte) (t.getYear() >> 8), (byte) 0xFF};
    }

    private int setRtc(byte[] v) {
        if (v.length != 9) return ERR_MALFORMED;
        try {
            LocalDateTime t = LocalDateTime.of((v[6] & 0xFF) | (v[7] & 0xFF) << 8, v[5], v[4], v[2], v[1], v[0]);
            clockOffsetMillis = t.toInstant(ZoneOffset.UTC).toEpochMilli() - System.currentTimeMillis();
            return 0;
        } catch (RuntimeException e) {
            return ERR_OUT_OF_RANGE;
        }
    }

    private void parameter(int number, int group, int type, int current, int min, int max, int step) {
        parameters[number] = record(0x01 | 0x20, group << 4 | type, current, min, max, step);
    }

    private static byte[] record(int flags, int kind, int current, int min, int max, int step) {
        return ByteBuffer.allocate(12).put((byte) flags).put((byte) kind).putShort((short) current)
                .putShort((short) current).putShort((short) min).putShort((short) max).putShort((short) step).array();
    }

    static int u16(byte[] b, int offset) {
        return (b[offset] & 0xFF) << 8 | (b[offset + 1] & 0xFF);
    }

    private static byte[] int4(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static int toInt(byte[] b) {
        return ByteBuffer.wrap(b).getInt();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8).replace("\u0000", "");
    }
}
