package stubs.unit;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;

/**
 * Stands in for the cloud's MQTT broker: a served broker (Moquette) on 127.0.0.1, MQTT 3.1.1 over
 * plain TCP, taking any client id and any simple-auth credentials, as the app's session connects
 * with its user id and token. It listens on 1883, the port the app's client uses by default, when
 * that is free, else on a free port.
 */
public final class LocalBroker {

    public static final String HOST = "127.0.0.1";

    private final Server server = new Server();
    private final int port;

    private LocalBroker(int port) {
        this.port = port;
    }

    /** Starts a broker on 1883 if free, else on a free port. */
    public static LocalBroker start() {
        return start(isFree(1883) ? 1883 : freePort());
    }

    public static LocalBroker start(int port) {
        LocalBroker broker = new LocalBroker(port);
        Properties properties = new Properties();
        properties.setProperty("host", HOST);
        properties.setProperty("port", Integer.toString(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("netty.mqtt.message_size", Integer.toString(256 * 1024));
        IAuthenticator anyCredentials = (clientId, username, password) -> true;
        try {
            broker.server.startServer(new MemoryConfig(properties), Collections.emptyList(), null,
                    anyCredentials, new PermitAllAuthorizatorPolicy());
        } catch (IOException e) {
            throw new IllegalStateException("The MQTT broker did not start on " + HOST + ":" + port, e);
        }
        return broker;
    }

    public String host() {
        return HOST;
    }

    public int port() {
        return port;
    }

    /** tcp://127.0.0.1:port */
    public String url() {
        return "tcp://" + HOST + ":" + port;
    }

    public void stop() {
        server.stopServer();
    }

    private static boolean isFree(int port) {
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName(HOST))) {
            socket.setReuseAddress(true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
