/*
 * Connection lifecycle states, as emitted by Device.observeConnectionStatus.
 */
package app.control.model

enum class ConnectionState {
    DISCONNECTED,
    DISCONNECTING,
    CONNECTING,
    CONNECTED
}
