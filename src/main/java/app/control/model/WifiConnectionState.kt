/*
 * Wi-Fi link states, which Device.observeNetState pairs with an AuthState.
 */
package app.control.model

enum class WifiConnectionState {
    NOT_CONNECTED,
    CONNECTED_WITHOUT_INTERNET,
    WAITING_FOR_PASSWORD,
    CONNECTING,
    WRONG_PASSWORD,
    CONNECTED
}
