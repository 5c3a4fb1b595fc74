/*
 * Reads a single status code from the net BLE service and turns it into a pair of Wi-Fi connection
 * state and authentication state. mapToDomain derives the auth state first and then uses it to
 * pick the connection state, so the two halves of the pair depend on each other.
 */
package com.beltarex.rib.data.devices.wifi;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;

import app.control.model.AuthState;
import app.control.model.WifiConnectionState;

import kotlin.Pair;

import timber.log.Timber;

@BLEServiceID("net")
public class NetStatus {

    @BLECharacteristicID("status")
    public Integer status;

    /**
     * Requires status to be non-null, since each comparison unboxes it. A code matching none of
     * the listed values yields NOT_AUTHENTICATED and NOT_CONNECTED, and every branch assigns a
     * value, so neither half of the pair is ever null.
     */
    public Pair<WifiConnectionState, AuthState> mapToDomain(){
        Timber.d("Net status code: %d", status);

        boolean isConnectedNoInternet = status == 0x01;
        boolean isWaitingForPassword = status == 0x05;
        boolean isConnecting = status == 0x04;
        boolean isWrongPassword = status == 33;
        boolean isConnected = status == 17;

        boolean isAuthenticating = status == 25;
        boolean isAuthenticated = status == 19;
        boolean isAuthError = status == 81;

        AuthState auth = null;
        if(isAuthError) {
            auth = AuthState.AUTH_ERROR;
        } else if(isAuthenticating) {
            auth = AuthState.AUTHENTICATING;
        } else if(isAuthenticated) {
            auth = AuthState.AUTHENTICATED;
        } else {
           auth = AuthState.NOT_AUTHENTICATED;
        }

        // The auth state feeds in here: 25 gives CONNECTING; 19 falls through to CONNECTED because
        // the NOT_CONNECTED branch excludes AUTHENTICATED; 81 ends as NOT_CONNECTED.
        WifiConnectionState connection  = null;
        if(auth == AuthState.AUTHENTICATING) {
            connection = WifiConnectionState.CONNECTING;
        } else if(isConnectedNoInternet) {
            connection = WifiConnectionState.CONNECTED_WITHOUT_INTERNET;
        } else if(isWaitingForPassword) {
            connection = WifiConnectionState.WAITING_FOR_PASSWORD;
        } else if(isConnecting) {
            connection = WifiConnectionState.CONNECTING;
        } else if(isWrongPassword) {
            connection = WifiConnectionState.WRONG_PASSWORD;
        } else if(!isConnected && auth != AuthState.AUTHENTICATED) {
            connection = WifiConnectionState.NOT_CONNECTED;
        } else {
            connection = WifiConnectionState.CONNECTED;
        }

        return new Pair<>(connection, auth);
    }
}
