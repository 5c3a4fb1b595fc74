/*
 * Turns message objects into JSON bytes and back, wrapping each outgoing object in an envelope of
 * the form {"type": tag, "data": object}. DataType links each tag to a payload class and to an
 * Envelope subclass whose type argument tells Gson how to parse data. serialize looks up the tag
 * from the payload's runtime class. deserialize reads the tag first, then parses the whole message
 * as the matching Envelope subclass. Requests for types that Envelope cannot be assigned to skip
 * the envelope and are parsed directly.
 */
package app.device;

import com.beltarex.rib.data.devices.Direct;
import com.beltarex.rib.data.devices.FunctionalState;
import com.beltarex.rib.data.devices.Parameters;
import com.beltarex.rib.data.devices.RemoteDevice;
import com.beltarex.rib.data.devices.Status;
import com.beltarex.rib.data.devices.rtc.MqttRTC;
import com.beltarex.rib.data.devices.statistics.DeviceStatistics;
import com.beltarex.rib.data.devices.wifi.WifiSSID;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.zip.DataFormatException;

import timber.log.Timber;

import app.mqtt.session.serializer.Serializer;

public class MessageSerializer implements Serializer {
    private final Gson gson;

    public MessageSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T deserialize(byte[] bytes, Class<T> type) throws DataFormatException {
        // True only when the caller asks for Envelope itself or one of its supertypes, such as
        // Object. A request for a concrete Envelope subclass or a payload class takes the plain
        // path at the end.
        if (type.isAssignableFrom(Envelope.class)) {
            // This decoding and getBytes in serialize both use the platform default charset, so
            // the two sides agree when they run with the same default.
            String json = new String(bytes);
            Timber.d("Message deserialized to %s", json);
            // Parsed twice: first only the tag, then into the tagged Envelope subclass so Gson
            // knows the class of data. A missing or unknown tag leaves type null and is reported
            // as a DataFormatException.
            TypeHolder typeHolder = gson.fromJson(json, TypeHolder.class);
            if (typeHolder == null || typeHolder.type == null)
                throw new DataFormatException("Missing or unknown message type");
            // Example: asking for Envelope with a message tagged "status" passes, because Envelope
            // is assignable from StatusEnvelope. The result is a StatusEnvelope whose data is
            // parsed as Status.
            if (type.isAssignableFrom(typeHolder.type.dataType))
                return (T) gson.fromJson(json, typeHolder.type.dataType);
            throw new DataFormatException(
                    String.format(
                            "Cannot assign %s from %s", type.getSimpleName(), typeHolder.type.dataType.getSimpleName()
                    )
            );
        }
        // Non-envelope requests are parsed straight from the JSON text, with no tag check and no
        // logging.
        return gson.fromJson(new String(bytes), type);
    }


    @Override
    public <T> byte[] serialize(T message) {
        // fromType matches the exact runtime class. A subclass of a payload class therefore throws
        // IllegalArgumentException instead of using its parent's tag.
        String json = gson.toJson(new Envelope<>(DataType.fromType(message.getClass()), message));
        Timber.d("Message serialized to %s", json);
        return json.getBytes();
    }

    /**
     * Constant names are the wire tags, because Gson reads and writes enums by name when no
     * annotation overrides it. Renaming a constant changes the JSON.
     */
    public enum DataType {
        direct(Envelope.DirectEnvelope.class, Direct.class),
        fetch(Envelope.FetchEnvelope.class, ResourceFetchRequest.class),
        plants(Envelope.PlantsEnvelope.class, RemoteDevice.class),
        functional_state(Envelope.FunctionalStateEnvelope.class, FunctionalState.class), 
        parameters(Envelope.ParametersEnvelope.class, Parameters.class),
        status(Envelope.StatusEnvelope.class, Status.class),
        statistics(Envelope.StatisticsEnvelope.class, DeviceStatistics.class),
        wifi(Envelope.WifiEnvelope.class, WifiSSID.class),
        rtc(Envelope.RtcEnvelope.class, MqttRTC.class);

        /**
         * Envelope subclass that deserialize hands to Gson, so that data is parsed into the right
         * payload class.
         */
        public final Class<? extends Envelope> dataType;
        /**
         * Payload class that serialize compares with the outgoing object's exact class.
         */
        public final Class<?> innerType;

        <T, V extends Envelope<T>> DataType(Class<V> dataType, Class<T> innerType) {
            this.dataType = dataType;
            this.innerType = innerType;
        }

        /**
         * Scans the constants in declaration order and returns the first whose innerType equals
         * the class. If two constants shared a payload class, the later one could never be chosen
         * for serialization.
         */
        static <T> DataType fromType(Class<T> type) {
            for (DataType typeValue : DataType.values()) {
                if (typeValue.innerType.equals(type))
                    return typeValue;
            }
            throw new IllegalArgumentException(String.format("Type %s is not handled yet", type.getSimpleName()));
        }
    }

    /**
     * Reads only the tag; Gson skips the other JSON members when filling this class.
     */
    class TypeHolder {
        @SerializedName("type")
        DataType type;
    }

    /**
     * Wire shape of every message. serialize writes a plain Envelope, while deserialize returns
     * one of the nested subclasses. Each subclass fixes the type argument, which lets Gson recover
     * the payload class that erasure hides on Envelope itself.
     */
    public static class Envelope<T> {
        @SerializedName("type")
        public MessageSerializer.DataType type;
        @SerializedName("data")
        public T data;

        /**
         * No-argument constructor that Gson can use to create instances while parsing.
         */
        Envelope() {}

        Envelope(MessageSerializer.DataType type, T data) {
            this.type = type;
            this.data = data;
        }

        class DirectEnvelope extends Envelope<Direct> {}

        class FetchEnvelope extends Envelope<ResourceFetchRequest> {}

        class PlantsEnvelope extends Envelope<RemoteDevice> {}

        class FunctionalStateEnvelope extends Envelope<FunctionalState> {}

        class ParametersEnvelope extends Envelope<Parameters> {}

        class StatusEnvelope extends Envelope<Status> {}

        class StatisticsEnvelope extends Envelope<DeviceStatistics> {}

        class WifiEnvelope extends Envelope<WifiSSID> {}

        class RtcEnvelope extends Envelope<MqttRTC> {}
    }
}
