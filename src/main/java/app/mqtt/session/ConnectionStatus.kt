/*
 * The two states SessionManager records; it starts in DISCONNECTED.
 */
package app.mqtt.session

enum class ConnectionStatus {
    CONNECTED, DISCONNECTED
}
