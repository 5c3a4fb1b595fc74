/*
 * Tracks the lifecycle of one BLE GATT connection as a stream of status updates built from the
 * platform's GATT callbacks. A BehaviorSubject holds the latest status, plus the gatt once
 * connected. connect() and disconnect() read that status, start the initializer or call
 * gatt.disconnect() when needed, then wait for READY or DISCONNECTED. onConnectionStateChange and
 * onServicesDiscovered take the GATT callback arguments and drive the transitions: CONNECTED
 * starts service discovery, and only a successful discovery publishes READY. A disconnect
 * completes the subject and a communication error fails it; in both cases a fresh DISCONNECTED
 * subject replaces it.
 */
package com.beltarex.ducklib.bt.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ConnectionHandler {

    /**
     * Statuses published on the subject. REQUESTING is set by this class just before it asks for a
     * connection or disconnection. The others follow the GATT callbacks, and READY comes only
     * after services are discovered.
     */
    public enum ConnectionStatus {
        REQUESTING, DISCONNECTED, DISCONNECTING, CONNECTING, CONNECTED, READY
    }

    /**
     * Immutable status snapshot. Only the CONNECTED and READY updates built here carry a non-null
     * gatt, so disconnect() can call gatt.disconnect() only from those states.
     */
    public static class ConnectionUpdate {
        private final ConnectionStatus status;
        private final BluetoothGatt gatt;

        private ConnectionUpdate(ConnectionStatus status, BluetoothGatt gatt) {
            this.status = status;
            this.gatt = gatt;
        }
    }

    /**
     * Starts connection attempts: on connect() from DISCONNECTED or DISCONNECTING, and on each
     * retry after a status 133 or 62 failure.
     */
    private final ConnectionInitializer connectionInitializer;
    /**
     * When subscribed return the last notified value
     */
    private BehaviorSubject<ConnectionUpdate> connectionSubject = BehaviorSubject.createDefault(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
    /**
     * Counts consecutive 133/62 failures; any GATT_SUCCESS callback, another error status or
     * running out of retries resets it to 0.
     */
    private int disconnectCount = 0;

    public ConnectionHandler(ConnectionInitializer connectionInitializer) {
        this.connectionInitializer = connectionInitializer;
    }

    /**
     * Emits the ready gatt. It fails with TimeoutException if READY does not arrive within timeout
     * milliseconds, with the InterruptedException from a communication error, or with
     * NoSuchElementException if the subject completes first. Example: from DISCONNECTED it
     * publishes REQUESTING, calls initConnection(), skips REQUESTING, CONNECTING and CONNECTED,
     * and emits the gatt carried by READY.
     */
    public Single<BluetoothGatt> connect(final long timeout) {
        Timber.d("Connection requested with device...");
        // We need to check if we have a valid communication
        if (connectionSubject.getValue() != null && connectionSubject.getValue().status == ConnectionStatus.READY)
        {
            Timber.d("Connection already established.");
            return Single.just(connectionSubject.getValue().gatt);
        }
        // Observe the subject and request connection if needed
        return connectionSubject.firstOrError().flatMap(new Function<ConnectionUpdate, Single<BluetoothGatt>>() {
            @Override
            public Single<BluetoothGatt> apply(com.beltarex.ducklib.bt.connection.ConnectionHandler.ConnectionUpdate connectionUpdate) throws Exception {
                Timber.d("New connection update %s", connectionUpdate.status);
                if (connectionUpdate.status == ConnectionStatus.READY) {
                    Timber.d("Connection already established.");
                    return Single.just(connectionUpdate.gatt);
                } else if (connectionUpdate.status != ConnectionStatus.REQUESTING && connectionUpdate.status != ConnectionStatus.CONNECTING && connectionUpdate.status != ConnectionStatus.CONNECTED){
                    Timber.d("Requesting new connection...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.REQUESTING, null));
                    connectionInitializer.initConnection();
                }
                Timber.d("Waiting for connection...");
                // BehaviorSubject replays its current value, so the REQUESTING just published is
                // seen first and dropped; the timeout runs until the first READY update.
                return connectionSubject.filter(new Predicate<ConnectionUpdate>() {
                    @Override
                    public boolean test(ConnectionUpdate connectionUpdate) {
                        // Return when the connection is READY
                        Timber.d("Checking connection status: %s", connectionUpdate.status);
                        return connectionUpdate.status == ConnectionStatus.READY;
                    }
                }).timeout(timeout, TimeUnit.MILLISECONDS).map(new Function<ConnectionUpdate, BluetoothGatt>() {
                    @Override
                    public BluetoothGatt apply(ConnectionUpdate connectionUpdate) {
                        // Return the connected gatt
                        return connectionUpdate.gatt;
                    }
                }).firstOrError();
            }
        });
    }

    /**
     * Completes once the status reaches DISCONNECTED, or when the subject completes without one.
     * Fails with the InterruptedException if a communication error ends the subject first. No
     * timeout is applied.
     */
    public Completable disconnect() {
        Timber.d("Disconnection requested with device...");
        // Check if we are already disconnected
        if (connectionSubject.getValue() != null && connectionSubject.getValue().status == ConnectionStatus.DISCONNECTED) {
            // Complete immediately
            Timber.d("Connection already closed.");
            return Completable.complete();
        }
        return connectionSubject.firstOrError().flatMapCompletable(new Function<ConnectionUpdate, Completable>() {
            @Override
            public Completable apply(ConnectionUpdate connectionUpdate) {
                // Check if we are already disconnected
                if (connectionUpdate.status == ConnectionStatus.DISCONNECTED) {
                    // Complete immediately
                    Timber.d("Connection already closed.");
                    return Completable.complete();
                } else if (connectionUpdate.status != ConnectionStatus.REQUESTING && connectionUpdate.status != ConnectionStatus.DISCONNECTING && connectionUpdate.gatt != null) {
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.REQUESTING, null));
                    Timber.d("Requesting new disconnection...");
                    connectionUpdate.gatt.disconnect();
                }
                Timber.d("Waiting for disconnection...");
                // If the subject completes without a DISCONNECTED item, defaultIfEmpty turns that
                // completion into success instead of a NoSuchElementException.
                return connectionSubject.filter(new Predicate<ConnectionUpdate>() {
                    @Override
                    public boolean test(ConnectionUpdate connectionUpdate) {
                        // Complete when the connection is Disconnected
                        return connectionUpdate.status == ConnectionStatus.DISCONNECTED;
                    }
                }).defaultIfEmpty(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null)).firstOrError().ignoreElement();
            }
        });
    }

    /**
     * Subscribers get the current status at once, then each change. After a disconnect the subject
     * completes, and after a communication error it fails, then it is replaced. Observers
     * therefore see completion or the error and must subscribe again to follow the next
     * connection.
     */
    public Observable<ConnectionStatus> observeConnection() {
        return connectionSubject.map(new Function<ConnectionUpdate, ConnectionStatus>() {
            @Override
            public ConnectionStatus apply(com.beltarex.ducklib.bt.connection.ConnectionHandler.ConnectionUpdate connectionUpdate) {
                return connectionUpdate.status;
            }
        });
    }

    /**
     * GATT_SUCCESS applies newState. Otherwise, status 133 or 62 is retried by re-initializing, up
     * to five times in a row, and any other status is reported as a communication error. Example:
     * six consecutive 133 callbacks give retries 1 to 5, then the sixth resets the counter and
     * fails the subject.
     */
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Timber.d("onConnectionStateChange: %d - %d", status, newState);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reset retry counter
            disconnectCount = 0;
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTING:
                    Timber.d("Connecting...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.CONNECTING, null));
                    break;
                // CONNECTED is not yet usable: discoverServices publishes CONNECTED with the gatt,
                // and READY follows in onServicesDiscovered.
                case BluetoothProfile.STATE_CONNECTED:
                    Timber.d("Connected!");
                    discoverServices(gatt);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    Timber.d("Disconnecting...");
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.DISCONNECTING, null));
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Timber.d("Disconnected!");
                    // DISCONNECTED is emitted before onComplete so that a waiting disconnect()
                    // sees it. The subject is then replaced, so later calls start from a fresh
                    // DISCONNECTED state rather than a completed subject.
                    connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
                    Timber.d("Closing Gatt...");
                    connectionSubject.onComplete();
                    connectionSubject = BehaviorSubject.createDefault(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
                    gatt.close();
                    break;
                // Unknown states are only logged; the published status stays as it was.
                default:
                    Timber.e(new IllegalStateException(String.format(Locale.getDefault(), "Unknown Gatt State %d", newState)), "Unknown state.");
            }
        } else {
            switch (status) {
                case 133:
                case 62:
                    Timber.e("Bluetooth connection error %d", status);
                    // If connection error
                    if (disconnectCount < 5) {
                        // Retry connecting
                        disconnectCount++;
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

    /**
     * The only place READY is published, carrying the gatt that connect() hands to its callers; a
     * failed discovery ends the connection as a communication error.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Timber.d("onServicesDiscovered: %d", status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Timber.d("Services discovered!");
            connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.READY, gatt));
        } else {
            dispatchCommunicationInterrupted(gatt, status);
        }
    }

    /**
     * Publishes CONNECTED before starting discovery, so connect() callers keep waiting instead of
     * issuing a second connection request.
     */
    public void discoverServices(BluetoothGatt gattConnection) {
        // Communication has begun, now get all the services provided by the device
        connectionSubject.onNext(new ConnectionUpdate(ConnectionStatus.CONNECTED, gattConnection));
        gattConnection.discoverServices();
    }

    /**
     * Failing the subject delivers the InterruptedException to every connect(), disconnect() and
     * observer subscribed to it. The field is replaced before the gatt is closed, so new calls see
     * a fresh DISCONNECTED subject.
     */
    private void dispatchCommunicationInterrupted(BluetoothGatt gatt, int status) {
        Timber.e("Communication error: %d", status);
        connectionSubject.onError(new InterruptedException(String.format(Locale.getDefault(), "Communication error status %d", status)));
        connectionSubject = BehaviorSubject.createDefault(new ConnectionUpdate(ConnectionStatus.DISCONNECTED, null));
        Timber.d("Closing Gatt...");
        gatt.disconnect();
        gatt.close();
    }
}
