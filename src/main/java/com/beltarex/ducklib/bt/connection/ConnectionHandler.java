package com.beltarex.ducklib.bt.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import f.c.a0;
import f.c.b_2;
import f.c.i0.n;
import f.c.i0.p;
import f.c.q0.a;
import f.c.r;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Tracks one GATT link as a stream of ConnectionUpdate values. The callbacks feed the stream, and
 * connect and disconnect wait on it. A completed or errored stream is swapped for a fresh one that
 * starts at DISCONNECTED.
 */
public class ConnectionHandler {

    public enum ConnectionStatus {
        REQUESTING, DISCONNECTED, DISCONNECTING, CONNECTING, CONNECTED, READY
    }

    /**
     * gatt is non-null only in CONNECTED and READY updates. Every other update carries null.
     */
    public static class ConnectionUpdate {
        private final ConnectionStatus status;
        private final BluetoothGatt gatt;

        private ConnectionUpdate(ConnectionStatus status, BluetoothGatt gatt) {
            this.status = status;
            this.gatt = gatt;
        }
    }

    private final ConnectionInitializer connectionInitializer;
    /**
     * When subscribed return the last notified value
     */
    private a<ConnectionUpdate> connectionSubject = a.c(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
    /**
     * Counts consecutive 133/62 failures retried so far. Any GATT_SUCCESS callback resets it to 0.
     */
    private int disconnectCount = 0;

    public ConnectionHandler(ConnectionInitializer connectionInitializer) {
        this.connectionInitializer = connectionInitializer;
    }

    /**
     * Resolves with the gatt once services are discovered. timeout is in milliseconds and applies
     * only to the wait for READY, not to the READY shortcut below.
     */
    public a0<BluetoothGatt> connect(final long timeout) {
        l.a.a.a("Connection requested with device...");
        // We need to check if we have a valid communication
        if (connectionSubject.b() != null && connectionSubject.b().status == ConnectionStatus.READY)
        {
            l.a.a.a("Connection already established.");
            return a0.a(connectionSubject.b().gatt);
        }
        // Observe the subject and request connection if needed
        return connectionSubject.firstOrError().a(new n<ConnectionUpdate, a0<BluetoothGatt>>() {
            @Override
            public a0<BluetoothGatt> apply(com.beltarex.ducklib.bt.connection.ConnectionHandler.ConnectionUpdate connectionUpdate) throws Exception {
                l.a.a.a("New connection update %s", connectionUpdate.status);
                if (connectionUpdate.status == ConnectionStatus.READY) {
                    l.a.a.a("Connection already established.");
                    return a0.a(connectionUpdate.gatt);
                } else if (connectionUpdate.status != ConnectionStatus.REQUESTING && connectionUpdate.status != ConnectionStatus.CONNECTING && connectionUpdate.status != ConnectionStatus.CONNECTED){
                    l.a.a.a("Requesting new connection...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.REQUESTING, null));
                    connectionInitializer.initConnection();
                }
                l.a.a.a("Waiting for connection...");
                // This subscribes to the subject held at this moment. On disconnect or error that
                // instance is completed or errored and then replaced, so a pending wait ends there
                // and does not carry over to the new instance.
                return connectionSubject.filter(new p<ConnectionUpdate>() {
                    @Override
                    public boolean test(ConnectionUpdate connectionUpdate) {
                        // Return when the connection is READY
                        l.a.a.a("Checking connection status: %s", connectionUpdate.status);
                        return connectionUpdate.status == ConnectionStatus.READY;
                    }
                }).timeout(timeout, TimeUnit.MILLISECONDS).map(new n<ConnectionUpdate, BluetoothGatt>() {
                    @Override
                    public BluetoothGatt apply(ConnectionUpdate connectionUpdate) {
                        // Return the connected gatt
                        return connectionUpdate.gatt;
                    }
                }).firstOrError();
            }
        });
    }

    public b_2 disconnect() {
        l.a.a.a("Disconnection requested with device...");
        // Check if we are already disconnected
        if (connectionSubject.b() != null && connectionSubject.b().status == ConnectionStatus.DISCONNECTED) {
            // Complete immediately
            l.a.a.a("Connection already closed.");
            return b_2.g();
        }
        return connectionSubject.firstOrError().b(new n<ConnectionUpdate, b_2>() {
            @Override
            public b_2 apply(ConnectionUpdate connectionUpdate) {
                // Check if we are already disconnected
                if (connectionUpdate.status == ConnectionStatus.DISCONNECTED) {
                    // Complete immediately
                    l.a.a.a("Connection already closed.");
                    return b_2.g();
                } else if (connectionUpdate.status != ConnectionStatus.REQUESTING && connectionUpdate.status != ConnectionStatus.DISCONNECTING && connectionUpdate.gatt != null) {
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.REQUESTING, null));
                    l.a.a.a("Requesting new disconnection...");
                    connectionUpdate.gatt.disconnect();
                }
                l.a.a.a("Waiting for disconnection...");
                return connectionSubject.filter(new p<ConnectionUpdate>() {
                    @Override
                    public boolean test(ConnectionUpdate connectionUpdate) {
                        // Complete when the connection is Disconnected
                        return connectionUpdate.status == ConnectionStatus.DISCONNECTED;
                    }
                }).defaultIfEmpty(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null)).firstOrError().e();
            }
        });
    }

    public r<ConnectionStatus> observeConnection() {
        return connectionSubject.map(new n<ConnectionUpdate, ConnectionStatus>() {
            @Override
            public ConnectionStatus apply(com.beltarex.ducklib.bt.connection.ConnectionHandler.ConnectionUpdate connectionUpdate) {
                return connectionUpdate.status;
            }
        });
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        l.a.a.a("onConnectionStateChange: %d - %d", status, newState);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reset retry counter
            disconnectCount = 0;
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTING:
                    l.a.a.a("Connecting...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.CONNECTING, null));
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    l.a.a.a("Connected!");
                    // No update is published here; discoverServices publishes CONNECTED with the
                    // gatt.
                    discoverServices(gatt);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    l.a.a.a("Disconnecting...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.DISCONNECTING, null));
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    l.a.a.a("Disconnected!");
                    // DISCONNECTED is published before completion so disconnect waiters see it.
                    // The fresh subject lets later connect calls start from DISCONNECTED.
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
                    l.a.a.a("Closing Gatt...");
                    connectionSubject.onComplete();
                    connectionSubject = a.c(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
                    gatt.close();
                    break;
                default:
                    l.a.a.a(new IllegalStateException(String.format(Locale.getDefault(), "Unknown Gatt State %d", newState)), "Unknown state.");
            }
        } else {
            switch (status) {
                // Only these two statuses are retried. While the counter is 0 to 4 a new attempt
                // starts, which allows five retries in a row. The sixth failure resets the counter
                // and errors the stream.
                case 133:
                case 62:
                    l.a.a.b("Bluetooth connection error %d", status);
                    // If connection error
                    if (disconnectCount < 5) {
                        // Retry connecting
                        disconnectCount++;
                        // REQUESTING keeps current connect waiters subscribed while the retry
                        // runs.
                        connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.REQUESTING, null));
                        connectionInitializer.initConnection();
                    } else {
                        // Reset retry counter and propagate error
                        disconnectCount = 0;
                        dispatchCommunicationInterrupted(gatt, status);
                    }
                    break;
                default:
                    // Reset retry counter and propagate error
                    disconnectCount = 0;
                    dispatchCommunicationInterrupted(gatt, status);
                    break;

            }
        }
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        l.a.a.a("onServicesDiscovered: %d", status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            l.a.a.a("Services discovered!");
            // Only this update passes the connect filter.
            connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.READY, gatt));
        } else {
            dispatchCommunicationInterrupted(gatt, status);
        }
    }

    public void discoverServices(BluetoothGatt gattConnection) {
        // Communication has begun, now get all the services provided by the device
        connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.CONNECTED, gattConnection));
        gattConnection.discoverServices();
    }

    private void dispatchCommunicationInterrupted(BluetoothGatt gatt, int status) {
        l.a.a.b("Communication error: %d", status);
        // Errors every current subscriber, including connect and disconnect waiters. The subject
        // is then replaced so the next call starts at DISCONNECTED instead of meeting the
        // terminated one.
        connectionSubject.onError(new InterruptedException(String.format(Locale.getDefault(), "Communication error status %d", status)));
        connectionSubject = a.c(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
        l.a.a.a("Closing Gatt...");
        gatt.disconnect();
        gatt.close();
    }
}
