/*
 * Connects to the broker as the unit, with user "unit-{serial}" and the serial as password. It
 * answers the app's plant fetches on clients/+ and its direct commands on plants/{prefix}. It also
 * publishes the plant snapshot, state and status whenever the unit changes and again on a fixed
 * 2-second heartbeat.
 */
package stubs.unit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the control unit's cloud link, together with the cloud's relay for it: the unit
 * connects to the broker (HiveMQ client) and answers the app on the topics and JSON envelopes of
 * app.device and app.mqtt. On "clients/{clientId}" it answers a "fetch" of its plant with a
 * "plants" snapshot and a fetch of the plant's parameters with "parameters"; on
 * "plants/{fidelity}.{model}.{serial}." it takes "direct" commands, answers the reading commands
 * (statistics, wifi, rtc) and pushes "functional_state", "status" and "plants" when they change
 * and every few seconds, as the cloud does. Every message is {"type": ..., "data": ...}.
 */
final class UnitCloud {

    private static final long HEARTBEAT_MILLIS = 2000;

    private final GateUnit unit;
    private final String host;
    private final int port;
    private final String prefix;
    private final Gson gson = new Gson();
    private final Runnable onChange = this::pushChanges;
    private final ScheduledExecutorService heart;
    private Mqtt3AsyncClient client;
    private String lastState, lastStatus;
    private volatile boolean on;

    UnitCloud(GateUnit unit, String brokerUrl) {
        this.unit = unit;
        URI uri = URI.create(brokerUrl.contains("://") ? brokerUrl : "tcp://" + brokerUrl);
        this.host = uri.getHost();
        this.port = uri.getPort() > 0 ? uri.getPort() : 1883;
        this.prefix = unit.identifier();
        this.heart = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "unit-cloud-" + unit.serial);
            t.setDaemon(true);
            return t;
        });
    }

    void start() {
        client = MqttClient.builder().useMqttVersion3()
                .identifier("unit-" + prefix)
                .serverHost(host).serverPort(port)
                .buildAsync();
        try {
            client.connectWith().simpleAuth().username("unit-" + unit.serial)
                    .password(unit.serial.getBytes(StandardCharsets.UTF_8)).applySimpleAuth()
                    .send().get(15, TimeUnit.SECONDS);
            client.subscribeWith().topicFilter("clients/+").qos(MqttQos.AT_LEAST_ONCE)
                    .callback(this::fromClient).send().get(15, TimeUnit.SECONDS);
            client.subscribeWith().topicFilter("plants/" + prefix).qos(MqttQos.AT_LEAST_ONCE)
                    .callback(this::fromPlantTopic).send().get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("The unit could not reach the broker at " + host + ":" + port + ": " + e, e);
        }
        on = true;
        unit.addListener(onChange);
        heart.scheduleWithFixedDelay(this::heartbeat, 0, HEARTBEAT_MILLIS, TimeUnit.MILLISECONDS);
    }

    void stop() {
        on = false;
        unit.removeListener(onChange);
        heart.shutdownNow();
        try {
            client.disconnect().get(2, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            // the broker may be gone already
        }
    }

    /** clients/{clientId}: the app's fetches. Replies go back to the same topic. */
    private void fromClient(Mqtt3Publish message) {
        JsonObject envelope = parse(message);
        if (envelope == null || !"fetch".equals(string(envelope, "type"))) return;   // our own replies, or noise
        JsonObject request = envelope.getAsJsonObject("data");
        if (request == null || !"plants".equals(string(request, "resource")) || !prefix.equals(string(request, "identifier")))
            return;
        String topic = message.getTopic().toString();
        JsonElement sub = request.get("sub_resource");
        if (sub != null && sub.isJsonObject()) {
            if ("parameters".equals(string(sub.getAsJsonObject(), "resource")))
                publish(topic, "parameters", unit.parametersSnapshot());
            return;
        }
        publish(topic, "plants", unit.plantsSnapshot());
        heartbeat();
    }

    /** plants/{prefix}: the app's direct commands (and the cloud's own pushes, which are skipped). */
    private void fromPlantTopic(Mqtt3Publish message) {
        JsonObject envelope = parse(message);
        if (envelope == null || !"direct".equals(string(envelope, "type"))) return;
        JsonObject data = envelope.getAsJsonObject("data");
        if (data == null || !data.has("command") || data.getAsJsonArray("command").size() != 2) return;
        int command = (data.getAsJsonArray("command").get(0).getAsInt() & 0xFF) << 8
                | (data.getAsJsonArray("command").get(1).getAsInt() & 0xFF);
        // A command the unit rejects gets no MQTT reply at all, and an accepted command other than
        // statistics, SSID or RTC gets none either.
        if (unit.command(command) != 0) return;
        String topic = "plants/" + prefix;
        switch (command) {
            case GateUnit.REQUIRE_STATISTICS:
                publish(topic, "statistics", unit.statisticsSnapshot());
                break;
            case GateUnit.REQUIRE_SSID: {
                Map<String, Object> wifi = new LinkedHashMap<>();
                wifi.put("ssid", unit.ssid());
                publish(topic, "wifi", wifi);
                break;
            }
            case GateUnit.REQUIRE_RTC: {
                Map<String, Object> rtc = new LinkedHashMap<>();
                // The timestamp uses the JVM's default locale and time zone, so its offset and
                // digits depend on the machine the test runs on.
                rtc.put("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
                        .format(new Date(unit.clockInstantMillis())));
                publish(topic, "rtc", rtc);
                break;
            }
            default:
                break;
        }
    }

    private synchronized void pushChanges() {
        if (!on) return;
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("state", unit.functionalState());
        String stateJson = gson.toJson(state);
        String statusJson = gson.toJson(unit.statusSnapshot());
        String topic = "plants/" + prefix;
        if (!Objects.equals(stateJson, lastState)) {
            lastState = stateJson;
            publish(topic, "functional_state", state);
            publish(topic, "plants", unit.plantsSnapshot());
        }
        if (!Objects.equals(statusJson, lastStatus)) {
            lastStatus = statusJson;
            publish(topic, "status", unit.statusSnapshot());
        }
    }

    /** The cloud repeats the plant's snapshot, state and status, for clients that listen late. */
    private synchronized void heartbeat() {
        if (!on) return;
        String topic = "plants/" + prefix;
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("state", unit.functionalState());
        publish(topic, "plants", unit.plantsSnapshot());
        publish(topic, "functional_state", state);
        publish(topic, "status", unit.statusSnapshot());
    }

    private void publish(String topic, String type, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("type", type);
        envelope.put("data", data);
        client.publishWith().topic(topic).qos(MqttQos.AT_LEAST_ONCE)
                .payload(gson.toJson(envelope).getBytes(StandardCharsets.UTF_8)).send();
    }

    private static JsonObject parse(Mqtt3Publish message) {
        try {
            JsonElement json = JsonParser.parseString(new String(message.getPayloadAsBytes(), StandardCharsets.UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
