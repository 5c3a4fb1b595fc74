package com.beltarex.ducklib.bt.protocols.mode.packet.header;

/**
 * The message type byte of a MODE header (offset 4). Codes from 100 upwards are requests (app to
 * device), lower codes are responses (device to app), as Header.fromBytes reads them.
 *
 * These numbers are the one place the MODE message-type codes are defined; the control-unit
 * stand-in uses the same enums:
 *
 * <pre>
 * Request                    Response
 *   100 SIMPLE_COMMAND          0 SUCCESS
 *   101 VALUE_COMMAND           1 ERROR
 *   102 SIMPLE_READ             2 ACK
 *   103 SIMPLE_WRITE            3 SINGLE_VALUE
 *   104 SIMPLE_NOTIFY_START     4 SINGLE_NOTIFICATION
 *   105 BINARY
 * </pre>
 */
public interface MessageType extends ByteConvertible {

    enum Request implements MessageType {
        /** data: the 2-byte command */
        SIMPLE_COMMAND((byte) 100),
        /** data: the 2-byte command, then its arguments */
        VALUE_COMMAND((byte) 101),
        /** data: the 2-byte data identifier */
        SIMPLE_READ((byte) 102),
        /** data: the 2-byte data identifier, then the value */
        SIMPLE_WRITE((byte) 103),
        /** data: the 2-byte data identifier to be notified of */
        SIMPLE_NOTIFY_START((byte) 104),
        /** data: raw bytes, sent as acknowledged fragments */
        BINARY((byte) 105);

        private final byte value;

        Request(byte value) {
            this.value = value;
        }

        @Override
        public byte toByte() {
            return value;
        }

        public static Request fromByte(byte value) {
            for (Request request : values()) {
                if (request.value == value)
                    return request;
            }
            throw new IllegalArgumentException(String.format("Unknown MODE request type: %d", value));
        }
    }

    enum Response implements MessageType {
        /** data: at least 2 bytes, the request done */
        SUCCESS((byte) 0),
        /** data: the 2-byte error code */
        ERROR((byte) 1),
        /** data: the 2-byte count of packets received so far */
        ACK((byte) 2),
        /** data: the 2-byte data identifier, then the value read */
        SINGLE_VALUE((byte) 3),
        /** data: the 2-byte data identifier, then its new value */
        SINGLE_NOTIFICATION((byte) 4);

        private final byte value;

        Response(byte value) {
            this.value = value;
        }

        @Override
        public byte toByte() {
            return value;
        }

        public static Response fromByte(byte value) {
            for (Response response : values()) {
                if (response.value == value)
                    return response;
            }
            throw new IllegalArgumentException(String.format("Unknown MODE response type: %d", value));
        }
    }
}
