package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.beltarex.ducklib.bt.connection.ConnectionHandler;
import com.beltarex.ducklib.bt.connection.ConnectionInitializer;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Handles all the Interactor logic required by GATT protocol.
 */
class GattInteractor extends BluetoothGattCallback implements ConnectionInitializer {

    /**
     * The standard Client Characteristic Configuration descriptor (0x2902) from the Bluetooth GATT
     * specification.
     */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /**
     * An interaction request is a simple utility class to map a request to a {@see Operation} on
     * a given GATT Characteristic.
     * @param <VT> The value type held by this interaction request
     */
    private static class InteractionRequest<VT> {
        /**
         * NOTIFY requests are kept in notifiableCharacteristics; the other operations go through
         * requestQueue.
         */
        private enum Operation {
            REGISTER, READ, WRITE, NOTIFY
        }

        final String serviceIdentifier;
        final UUID serviceUUID;
        final String characteristicIdentifier;
        final UUID characteristicUUID;
        final GattConfig.Service.Characteristic.Type characteristicType;
        final Operation operation;
        /**
         * Byte count from the configuration, used to encode and decode NUMBER values.
         */
        final int bytes;
        final Class<VT> valueType;

        /**
         * Holds the outgoing value for WRITE and REGISTER. On READ and NOTIFY it is replaced by
         * the parsed result before dispatch.
         */
        VT value;

        private InteractionRequest(
                String serviceIdentifier,
                UUID serviceUUID,
                String characteristicIdentifier,
                UUID characteristicUUID,
                GattConfig.Service.Characteristic.Type characteristicType,
                Operation operation,
                int bytes,
                Class<VT> valueType) {
            this.serviceIdentifier = serviceIdentifier;
            this.serviceUUID = serviceUUID;
            this.characteristicIdentifier = characteristicIdentifier;
            this.characteristicUUID = characteristicUUID;
            this.characteristicType = characteristicType;
            this.operation = operation;
            this.bytes = bytes;
            this.valueType = valueType;
        }
    }

    /**
     * The result of a given {@see Operation} to be returned in the observables pipeline.
     * @param <V> The value type hold by this interactor result
     */
    static class InteractionResult<V> {
        public final V value;
        public final String serviceIdentifier;
        public final String characteristicIdentifier;

        InteractionResult(V value, String serviceIdentifier, String characteristicIdentifier) {
            this.value = value;
            this.serviceIdentifier = serviceIdentifier;
            this.characteristicIdentifier = characteristicIdentifier;
        }
    }

    private final Context context;
    private final BluetoothDevice device;
    private final GattConfig gattConfig;

    /**
     * Keyed by characteristic UUID, which is how onCharacteristicChanged finds the request to
     * fill.
     */
    private final Map<UUID, InteractionRequest> notifiableCharacteristics = new ConcurrentHashMap<>();
    /**
     * FIFO of READ, WRITE and REGISTER requests; while isInteracting is set, the head is the
     * request in flight.
     */
    private Queue<InteractionRequest> requestQueue = new ConcurrentLinkedQueue<>();
    private Subject<InteractionRequest> characteristicEventsSubject = PublishSubject.create();

    private Subject<Integer> mtuSubject = PublishSubject.create();
    /**
     * Reported as-is on devices below API 21; replaced by every onMtuChanged.
     */
    private int MTU = 20;

    private AtomicBoolean isInteracting = new AtomicBoolean();
    protected final DucklibBluetoothConfiguration config;
    protected final ConnectionHandler connectionHandler;


    GattInteractor(GattConfig gattConfig, Context context, DucklibBluetoothConfiguration config, BluetoothDevice device) {
        this.config = config;
        this.device = device;
        this.context = context;
        this.gattConfig = gattConfig;
        // This object is passed as the ConnectionInitializer, which is how the handler reaches
        // initConnection.
        connectionHandler = new ConnectionHandler(this);
    }

    /**
     * Convert incoming bytes into an int, respecting the byte order given by
     * config.isLittleEndian().
     * @param data The raw data to convert into integer
     * @return The resulting integer
     */
    private Integer bytesToInteger(byte ... data) {
        byte[] byteArray = data;
        if (config.isLittleEndian()) byteArray = reverse(data);
        // BigInteger reads big-endian two's complement, which is why little-endian data is
        // reversed first. For example, {0x01, 0x02} gives 258, or 513 when little-endian, and
        // {0xFF} gives -1. Beyond four bytes only the low 32 bits are kept. An empty array makes
        // the constructor throw.
        return new BigInteger(byteArray).intValue();
    }

    /**
     * Dispatches a connection interruption as an error to the observers
     * and flushes any pending request from the queue.
     * @param exception The interruption exception, or the error that kept the connection from
     *                  being made
     */
    private void dispatchConnectionInterrupted(Throwable exception) {
        Timber.e(exception, "Connection with device has been interrupted.");
        // Once it has received onError, the subject is replaced. Streams built earlier stay bound
        // to the old subject and get the error. Later calls to filterAndMapOutput use the new one.
        characteristicEventsSubject.onError(exception);
        characteristicEventsSubject = PublishSubject.create();
        requestQueue.clear();
    }

    /**
     * Given an incoming {@see Operation}, filter and map the event to something with a
     * meaningful outcome.
     *
     * @param operation The operation to filter
     * @param characteristicIdentifier The characteristic identifier
     * @param valueType The final value type
     * @param <VT> The final value type
     *
     * @return An observable publishing interaction operations or interaction errors.
     */
    private <VT> Observable<InteractionResult<VT>> filterAndMapOutput(
            final InteractionRequest.Operation operation,
            final String characteristicIdentifier, final Class<VT> valueType) {
        // The subject field is read when this method is called, not per event. Only the operation
        // and the characteristic identifier are compared, not the service identifier. An event
        // with a null value passes the type test.
        return characteristicEventsSubject
                .filter(new Predicate<InteractionRequest>() {
                    @Override
                    public boolean test(InteractionRequest interactionEvent) throws Exception {
                        return interactionEvent.operation == operation
                                && interactionEvent.characteristicIdentifier.equals(characteristicIdentifier)
                                && (interactionEvent.value == null || valueType.isAssignableFrom(interactionEvent.value.getClass()));
                    }
                })
                .map(new Function<InteractionRequest, InteractionResult<VT>>() {
                    @Override
                    public InteractionResult<VT> apply(InteractionRequest interactionRequest) throws Exception {
                        return new InteractionResult<>(
                                (VT) interactionRequest.value,
                                interactionRequest.serviceIdentifier,
                                interactionRequest.characteristicIdentifier
                        );
                    }
                });
    }

    /**
     * Handles an incoming update on a GATT characteristic and dispatch result to
     * interaction subject.
     * @param characteristic The incoming characteristic
     * @param operation  The interaction operation
     */
    private void handleCharacteristicCallback(BluetoothGattCharacteristic characteristic, InteractionRequest.Operation operation) {
        InteractionRequest interactionRequest;
        if (operation == InteractionRequest.Operation.NOTIFY) {
            // Notifications bypass the queue. The request registered for this UUID is reused, and
            // each new payload overwrites its value. A UUID with no registration gives null, and
            // nothing is emitted.
            interactionRequest = notifiableCharacteristics.get(characteristic.getUuid());
        } else {
            // Completion callbacks are matched against the head of the queue by operation and
            // UUID. A callback for any other request is dropped and the queue is left as it was.
            interactionRequest = pollHead(operation, characteristic.getUuid());
        }
        if (interactionRequest != null) {
            interactionRequest.value = readTypedCharacteristic(
                    interactionRequest.characteristicType, interactionRequest.bytes, characteristic, interactionRequest.valueType);
            characteristicEventsSubject.onNext(interactionRequest);
        }
    }

    /**
     * Handles an incoming update on a GATT descriptor and dispatch result to
     * interaction subject.
     * @param descriptor The incoming descriptor
     * @param operation The interaction operation
     */
    private void handleDescriptorCallback(BluetoothGattDescriptor descriptor, InteractionRequest.Operation operation) {
        InteractionRequest interactionRequest;
        if (operation == InteractionRequest.Operation.NOTIFY) {
            interactionRequest = notifiableCharacteristics.get(descriptor.getUuid());
            interactionRequest.value = readTypedDescriptor(
                    interactionRequest.characteristicType, interactionRequest.bytes, descriptor, interactionRequest.valueType);
        } else if (!requestQueue.isEmpty() && requestQueue.peek().operation.equals(operation) && requestQueue.peek().characteristicUUID.equals(descriptor.getUuid())) {
            interactionRequest = requestQueue.remove();
            interactionRequest.value = readTypedDescriptor(
                    interactionRequest.characteristicType, interactionRequest.bytes, descriptor, interactionRequest.valueType);
        } else if (operation == InteractionRequest.Operation.WRITE && !requestQueue.isEmpty() && requestQueue.peek().operation == InteractionRequest.Operation.REGISTER && requestQueue.peek().characteristicUUID.equals(descriptor.getCharacteristic().getUuid())) {
            interactionRequest = requestQueue.remove();
        } else {
            return;
        }
        characteristicEventsSubject.onNext(interactionRequest);
    }

    /**
     * Removes and returns the head request when it is the given operation on the given UUID, the
     * request whose result has arrived; otherwise leaves the queue as it was and returns null.
     */
    private InteractionRequest pollHead(InteractionRequest.Operation operation, UUID characteristicUUID) {
        InteractionRequest head = requestQueue.peek();
        if (head == null || head.operation != operation || !head.characteristicUUID.equals(characteristicUUID)) {
            return null;
        }
        return requestQueue.remove();
    }

    /**
     * Removes the head request if it matches, and emits it with a null value so that its caller
     * completes without a result.
     * @param operation The interaction operation
     * @param characteristicUUID The characteristic UUID
     */
    private void dispatchEmptyResult(InteractionRequest.Operation operation, UUID characteristicUUID) {
        InteractionRequest interactionRequest = pollHead(operation, characteristicUUID);
        if (interactionRequest != null) {
            interactionRequest.value = null;
            characteristicEventsSubject.onNext(interactionRequest);
        }
    }

    /**
     * Handle general error occurring during interactions, e.g. transaction not finished exception etc.
     * @param exception The generic exception
     */
    private void handleInteractionError(Throwable exception) {
        isInteracting.set(false);
        // An interruption means we are no longer connected, and any other error (a connection
        // timeout) that the device cannot be reached: either way the pending requests end with it,
        // as dispatching the failed request again would wait without end.
        dispatchConnectionInterrupted(exception);
    }

    /**
     * Starts the next interaction request in the pending queue.
     */
    private void initNextInteraction() {
        Timber.d("initNextInteraction: %d", requestQueue.size());
        // Only one GATT operation runs at a time. The flag is raised before dispatch and lowered
        // by each completion callback or by handleInteractionError. An empty queue leaves the flag
        // down.
        if (!requestQueue.isEmpty() && isInteracting.compareAndSet(false, true)) {
            // The request is peeked, not removed, so it stays at the head while in flight and its
            // completion callback can match it.
            final InteractionRequest interactionRequest = requestQueue.peek();
            switch (interactionRequest.operation) {
                case READ:
                    nextRead(interactionRequest);
                    break;
                case WRITE:
                    nextWrite(interactionRequest);
                    break;
                case REGISTER:
                    nextRegister(interactionRequest);
                    break;
                default:
                    throw new IllegalStateException(String.format("Unexpected operation: %s", interactionRequest.operation.name()));
            }
        }
    }

    /**
     * Given an integer and the number of bytes for the conversion, convert an int
     * into raw bytes.
     * @param number The integer number to be converted
     * @param bytes The number of expected bytes in the result
     * @return The byte array containing the given number
     */
    private byte[] integerToBytes(Integer number, int bytes) {

        Timber.d("Converting integer %d into byte array of %d bytes", number, bytes);
        // Any size other than 1 takes the low bytes of the number in the configured order, and
        // sizes beyond four are padded with zero high bytes. For example, 258 with 4 bytes
        // becomes 00 00 01 02 big-endian or 02 01 00 00 little-endian.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bytes);
        if (bytes == 1) {
            // Only the low 8 bits are kept, so 300 becomes 0x2C (44).
            byteBuffer.put(number.byteValue());
        } else {
            // if LITTLE_ENDIAN, MSB and LSB are swapped
            byte[] intBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(number).array();
            for (int i = 0; i < Math.min(bytes, 4); i++) {
                byteBuffer.put(config.isLittleEndian() ? i : bytes - 1 - i, intBytes[i]);
            }
        }
        return byteBuffer.array();
    }

    /**
     * Perform read operation on a given characteristic.
     * @param interactionRequest The interaction defining the request
     */
    private void nextRead(final InteractionRequest interactionRequest) {
        Timber.d("nextRead: %s", interactionRequest.characteristicIdentifier);
        connectionHandler.connect(config.getConnectionTimeoutMilliseconds())
                .subscribe(new SingleObserver<BluetoothGatt>() {
                    @Override
                    public void onSubscribe(Disposable disposable) { }

                    @Override public void onSuccess(BluetoothGatt gatt) {
                        BluetoothGattCharacteristic characteristic = gatt.getService(interactionRequest.serviceUUID).getCharacteristic(interactionRequest.characteristicUUID);
                        int descriptorCount = gatt.getService(interactionRequest.serviceUUID).getCharacteristics().size();
                        // If the configured UUID isn't a characteristic of the service, it is
                        // looked up as a descriptor of the service's last characteristic. A
                        // service with no characteristics makes get(descriptorCount - 1) throw.
                        BluetoothGattCharacteristic descriptor = gatt.getService(interactionRequest.serviceUUID).getCharacteristics().get(descriptorCount - 1);
                        if (characteristic != null) {
                            Timber.d("Found Characteristic %s in Service %s", interactionRequest.characteristicUUID, interactionRequest.serviceUUID);
                            gatt.readCharacteristic(characteristic);
                        } else {
                            BluetoothGattDescriptor gattDescriptor = descriptor.getDescriptor(interactionRequest.characteristicUUID);
                            if (gattDescriptor != null) {
                                Timber.d("Found Descriptor %s in Service %s", interactionRequest.characteristicUUID, interactionRequest.serviceUUID);
                                gatt.readDescriptor(gattDescriptor);
                            } else {
                                Timber.w("Missing Characteristic %s in Service %s", interactionRequest.characteristicUUID, interactionRequest.serviceUUID);
                                dispatchEmptyResult(InteractionRequest.Operation.READ, interactionRequest.characteristicUUID);
                                isInteracting.set(false);
                                initNextInteraction();
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                        Timber.e(e, "Error reading next characteristic.");
                        handleInteractionError(e);
                    }
                });
    }

    /**
     * Perform register operation on a given characteristic.
     * @param interactionRequest The interaction defining the request
     */
    private void nextRegister(final InteractionRequest<Boolean> interactionRequest) {
        Timber.d("nextRegister: %s", interactionRequest.characteristicIdentifier);
        connectionHandler.connect(config.getConnectionTimeoutMilliseconds())
                .observeOn(Schedulers.newThread()).subscribe(new SingleObserver<BluetoothGatt>() {
            @Override
            public void onSubscribe(Disposable disposable) { }

            @Override public void onSuccess(BluetoothGatt gatt) {
                Timber.d("Connection enstablished... activating %s", interactionRequest.characteristicIdentifier);
                GattConfig.Service service = gattConfig.services.get(interactionRequest.serviceIdentifier);
                BluetoothGattService bleService = gatt.getService(service.uuid);
                GattConfig.Service.Characteristic characteristic = service.characteristics.get(interactionRequest.characteristicIdentifier);
                BluetoothGattCharacteristic bleCharacteristic = bleService.getCharacteristic(characteristic.uuid);
                // This only enables local delivery of notifications. The peripheral starts sending
                // after the descriptor write below, and the callback of that write completes this
                // request.
                gatt.setCharacteristicNotification(bleCharacteristic, interactionRequest.value);
                BluetoothGattDescriptor descriptor = bleCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(interactionRequest.value
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                Timber.d("Writing Descriptor %s of char %s", descriptor.getUuid(), characteristic.uuid);
                gatt.writeDescriptor(descriptor);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Error registering characteristic notify: %s", interactionRequest.characteristicIdentifier);
                handleInteractionError(e);
            }
        });
    }

    /**
     * Perform write operation on a given characteristic.
     * @param interactionRequest The interaction defining the request
     */
    private void nextWrite(final InteractionRequest interactionRequest) {
        Timber.d("nextWrite: %s", interactionRequest.characteristicIdentifier);
        connectionHandler.connect(config.getConnectionTimeoutMilliseconds())
                .subscribe(new SingleObserver<BluetoothGatt>() {
                    @Override
                    public void onSubscribe(Disposable disposable) { }

                    @Override
                    public void onSuccess(BluetoothGatt gatt) {
                        BluetoothGattCharacteristic characteristic = gatt.getService(interactionRequest.serviceUUID).getCharacteristic(interactionRequest.characteristicUUID);
                        int descriptorCount = gatt.getService(interactionRequest.serviceUUID).getCharacteristics().size();
                        // Same descriptor fallback as in nextRead: the last characteristic of the
                        // service is searched for a descriptor with the configured UUID.
                        BluetoothGattCharacteristic descriptor = gatt.getService(interactionRequest.serviceUUID).getCharacteristics().get(descriptorCount - 1);
                        if (characteristic != null) {
                            switch (interactionRequest.characteristicType) {
                                case BITS:
                                    characteristic.setValue((byte[]) interactionRequest.value);
                                    break;
                                case STRING:
                                    characteristic.setValue((String) interactionRequest.value);
                                    break;
                                case NUMBER:
                                    characteristic.setValue(integerToBytes((Integer) interactionRequest.value, interactionRequest.bytes));
                                    break;
                            }
                            // The default write type requests a response. That response produces
                            // onCharacteristicWrite, which is what advances the queue.
                            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            gatt.writeCharacteristic(characteristic);
                        } else {
                            BluetoothGattDescriptor gattDescriptor = descriptor.getDescriptor(interactionRequest.characteristicUUID);
                            if (gattDescriptor != null) {
                                switch (interactionRequest.characteristicType) {
                                    case BITS:
                                        gattDescriptor.setValue((byte[]) interactionRequest.value);
                                        break;
                                    case STRING:
                                        // getBytes uses the platform default charset, while the
                                        // characteristic branch above hands the String to setValue
                                        // directly.
                                        gattDescriptor.setValue(((String) interactionRequest.value).getBytes());
                                        break;
                                    case NUMBER:
                                        gattDescriptor.setValue(integerToBytes((Integer) interactionRequest.value, interactionRequest.bytes));
                                        break;
                                }
                                Timber.d("Writing descriptor: %s", gattDescriptor.getUuid());
                                gatt.writeDescriptor(gattDescriptor);
                            } else {
                                Timber.e("Characteristic %s not found", interactionRequest.characteristicUUID.toString());
                                dispatchEmptyResult(InteractionRequest.Operation.WRITE, interactionRequest.characteristicUUID);
                                isInteracting.set(false);
                                initNextInteraction();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error writing next characteristic.");
                        handleInteractionError(e);
                    }
                });
    }

    /**
     * Parse the raw data of a given characteristic into a {@see Class<VT>} object according
     * to characteristic type specified in configuration.
     * Performs some basic type checks on the given class.
     * @param type The characteristic type, from config file
     * @param bytes The number of bytes in case the type is {@see Type.NUMBER}
     * @param characteristic The incoming characteristic
     * @param valueType The given type of the parsed value
     * @param <T> The return type
     * @return The parsed value
     */
    @SuppressWarnings("unchecked")
    private <T> T readTypedCharacteristic(GattConfig.Service.Characteristic.Type type, int bytes, BluetoothGattCharacteristic characteristic, Class<T> valueType) {
        switch (type) {
            case NUMBER:
                if (!valueType.isAssignableFrom(Integer.class))
                    throw new IllegalArgumentException(String.format("Type %s cannot be assigned from Integer.", valueType.getSimpleName()));
                // A single byte is read unsigned at offset 0, so 0xFF gives 255. Wider values go
                // through bytesToInteger and are signed.
                return bytes == 1 ? (T) (Integer) characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
                        : (T) bytesToInteger(characteristic.getValue());
            case STRING:
                if (!valueType.isAssignableFrom(String.class))
                    throw new IllegalArgumentException(String.format("Type %s cannot be assigned from String.", valueType.getSimpleName()));
                // Every NUL character is removed, wherever it appears; for example, "AB\0\0"
                // becomes "AB".
                return (T) characteristic.getStringValue(0).replace("\0", "");
        }
        // Every type other than NUMBER and STRING, BITS among them, is returned as the raw bytes.
        if (!valueType.isAssignableFrom(byte[].class))
            throw new IllegalArgumentException(String.format("Type %s cannot be assigned from byte[].", valueType.getSimpleName()));
        return (T) characteristic.getValue();
    }

    /**
     * Parse the raw data of a given descriptor into a {@see Class<VT>} object according
     * to descriptor type specified in configuration.
     * Performs some basic type checks on the given class.
     * @param type The characteristic type, from config file
     * @param bytes The number of bytes in case the type is {@see Type.NUMBER}
     * @param descriptor The incoming descriptor
     * @param valueType The given type of the parsed value
     * @param <T> The return type
     * @return The parsed value
     */
    @SuppressWarnings("unchecked")
    private <T> T readTypedDescriptor(GattConfig.Service.Characteristic.Type type, int bytes, BluetoothGattDescriptor descriptor, Class<T> valueType) {
        switch (type) {
            case NUMBER:
                // Every width, one byte included, goes through bytesToInteger, so a single 0xFF
                // descriptor byte reads as -1 here, not 255.
                return (T) bytesToInteger(descriptor.getValue());
            case STRING:
                if (!valueType.isAssignableFrom(String.class))
                    throw new IllegalArgumentException(String.format("Type %s cannot be assigned from String.", valueType.getSimpleName()));
                // The bytes are decoded with the platform default charset.
                return (T) new String(descriptor.getValue());
        }
        if (!valueType.isAssignableFrom(byte[].class))
            throw new IllegalArgumentException(String.format("Type %s cannot be assigned from byte[].", valueType.getSimpleName()));
        return (T) descriptor.getValue();
    }

    /**
     * Refresh the GATT cache of a given device through reflection.
     * @param gatt The gatt object for the bluetooth device
     * @return the result of the refresh call, false if it could not be invoked
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt){
        try {
            // getMethod throws instead of returning null when the method is absent. That case, and
            // any failure while invoking, ends in the catch and returns false.
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return ((Boolean) localMethod.invoke(gatt));
            }
        }
        catch (Exception localException) {
            Timber.e("An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Create a request against the given characteristic and queue it, or register it
     * for notifications.
     * @param serviceIdentifier The service ID
     * @param characteristicIdentifier The characteristic identifier
     * @param operation The interaction operation required
     * @param valueType The final value type
     * @param values The values to be sent over the given characteristic
     * @param <V> The final value type
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    private final <V> void registerInteractionRequest(String serviceIdentifier,
                                                      String characteristicIdentifier,
                                                      InteractionRequest.Operation operation,
                                                      Class<V> valueType, V ... values) {

        Timber.d("Fetching data for device %s", device.getAddress());

        Timber.d("Fetching data for service %s", serviceIdentifier);
        if (!this.gattConfig.services.containsKey(serviceIdentifier))
            throw new IllegalArgumentException(String.format("The given serviceID does not exist in GattConfig: %s", serviceIdentifier));
        GattConfig.Service service = this.gattConfig.services.get(serviceIdentifier);

        Timber.d("Fetching data for characteristic %s", characteristicIdentifier);
        if (!service.characteristics.containsKey(characteristicIdentifier))
            throw new IllegalArgumentException(String.format("The given characteristicId does not exist in GattConfig: %s", characteristicIdentifier));
        GattConfig.Service.Characteristic characteristic = service.characteristics.get(characteristicIdentifier);

        InteractionRequest interactionRequest = new InteractionRequest(
                serviceIdentifier,
                service.uuid,
                characteristicIdentifier,
                characteristic.uuid,
                characteristic.type,
                operation,
                characteristic.bytes,
                valueType
        );

        // Only the first value is used. Reads and notifications pass none, so their value starts
        // as null.
        if (values.length > 0)
            interactionRequest.value = values[0];

        if (operation == InteractionRequest.Operation.NOTIFY) {
            // At most one NOTIFY request is kept per characteristic UUID; a later one overwrites
            // the earlier.
            notifiableCharacteristics.put(characteristic.uuid, interactionRequest);
        } else {
            requestQueue.add(interactionRequest);
        }
    }

    /**
     * Reverse an array of bytes
     * @param bytes byte array to be reversed
     * @return the reversed array
     */
    private byte[] reverse(byte... bytes) {
        Timber.d("Little Endian Number: %s", new String(bytes));
        byte[] big = new byte[bytes.length];
        // Fills the result from its end; for example, {1, 2, 3} becomes {3, 2, 1}.
        for(int i = 1; i <= bytes.length; i++) {
            big[big.length - i] = bytes[i-1];
        }
        return big;
    }

    /**
     * Perform actual MTU request. This code will be run once a connection is established
     * and if the SDK version is >= 21. If the SDK version is < 21, the current MTU
     * is emitted instead.
     * @param requestedMTU The MTU to request
     */
    private void startMTURequest(int requestedMTU) {
        connectionHandler.connect(config.getConnectionTimeoutMilliseconds())
                .subscribe(new SingleObserver<BluetoothGatt>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BluetoothGatt gatt) {
                        // requestMtu exists from API 21. Older devices get the stored MTU emitted
                        // at once, with no exchange with the device.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Timber.d("SDK %d Level high enough to request MTU...", Build.VERSION.SDK_INT);
                            gatt.requestMtu(requestedMTU);
                        } else {
                            Timber.w("SDK %d Level too low to request MTU...", Build.VERSION.SDK_INT);
                            mtuSubject.onNext(MTU);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error requesting MTU: %d", requestedMTU);
                        mtuSubject.onError(e);
                        mtuSubject = PublishSubject.create();
                        // If the exception generated is an interruption exception, we are no more connected
                        if (e instanceof InterruptedException) dispatchConnectionInterrupted((InterruptedException) e);
                    }
                });
    }

    /**
     * Converts a byte array to an array of unsigned int values
     * @param bytes the bytes to convert
     * @return the converted values
     */
    private int[] toIntArray(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives the unsigned value, so the byte -1 becomes 255; the result is used
            // only for logging.
            ints[i] = bytes[i] & 0xFF;
        }
        return ints;
    }

    // PUBLIC INTERFACE //

    /**
     * Connect to the device within the configured timeout.
     * @return a completable for the connection
     */
    protected Completable connect() {
        return connectionHandler.connect(config.getConnectionTimeoutMilliseconds()).ignoreElement();
    }

    /**
     * Check if a characteristic specified by given IDs is available on the device.
     *
     * @param serviceId        The service identifier
     * @param characteristicId The characteristic identifier
     */
    public Single<Boolean> containsCharacteristic(final String serviceId, final String characteristicId) {
        return connectionHandler
                .connect(config.getConnectionTimeoutMilliseconds())
                .map(new Function<BluetoothGatt, Boolean>() {
                    @Override
                    public Boolean apply(BluetoothGatt gatt) throws Exception {
                        Pair<GattConfig.Service, GattConfig.Service.Characteristic> serviceCharacteristicPair = gattConfig.findServiceCharacteristicPair(serviceId, characteristicId);

                        GattConfig.Service serviceR = serviceCharacteristicPair.first;
                        BluetoothGattService serviceOpt = gatt.getService(serviceR.uuid);
                        // A service missing on the device means the characteristic is reported as
                        // absent.
                        if (serviceOpt == null) {
                            return false;
                        }

                        GattConfig.Service.Characteristic characteristicR = serviceCharacteristicPair.second;
                        BluetoothGattCharacteristic characteristicOptional = serviceOpt.getCharacteristic(characteristicR.uuid);
                        if (characteristicOptional != null) {
                            return true;
                        }

                        // Same descriptor fallback as in nextRead and nextWrite, so this check
                        // agrees with what those methods can reach.
                        int descriptorCount = serviceOpt.getCharacteristics().size();
                        BluetoothGattCharacteristic descriptor = serviceOpt.getCharacteristics().get(descriptorCount - 1);

                        BluetoothGattDescriptor descriptorOptional = descriptor.getDescriptor(characteristicR.uuid);
                        if (descriptorOptional != null) {
                            return true;
                        }

                        return false;
                    }
                });
    }

    /**
     * Disconnects from the current BT device and clears all pending queues.
     */
    public Completable disconnect() {
        Timber.d("Device disconnection requested.");
        // Pending requests and notification registrations are dropped. The events subject isn't
        // terminated, so existing observers stay subscribed.
        requestQueue.clear();
        notifiableCharacteristics.clear();
        isInteracting.set(false);
        return connectionHandler.disconnect();
    }

    /**
     * Discover services in the given gatt object.
     */
    public Completable discoverServices() {
        return connectionHandler
                .connect(config.getConnectionTimeoutMilliseconds())
                .flatMapCompletable(new Function<BluetoothGatt, CompletableSource>() {
                    @Override
                    public CompletableSource apply(BluetoothGatt gatt) throws Exception {
                        // The cache refresh is attempted before discovery is started on the same
                        // gatt.
                        refreshDeviceCache(gatt);
                        connectionHandler.discoverServices(gatt);
                        return connectionHandler.connect(config.getConnectionTimeoutMilliseconds()).ignoreElement();
                    }
                });
    }

    /**
     * Spawn a new connection in the proper GATT object
     */
    @Override
    @SuppressWarnings("CheckResult")
    public void initConnection() {
        // The overload taking a transport exists from API 23 and forces LE. Passing this routes
        // every GATT callback to this class.
        final BluetoothGatt gatt = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                device.connectGatt(context, config.shouldAutoconnect(), this, BluetoothDevice.TRANSPORT_LE) :
                device.connectGatt(context, config.shouldAutoconnect(), this);

        refreshDeviceCache(gatt);
    }

    /**
     * Create an {@see Observable} for focused listening on a specific GATT characteristic.
     * @param serviceIdentifier The service ID
     * @param characteristicIdentifier The characteristic identifier
     * @param valueType The final value type
     * @param <VT> The final value type to be expected by observers
     * @return An observable emitting the notified values
     */
    <VT> Observable<InteractionResult<VT>> observeCharacteristic(
            final String serviceIdentifier,
            final String characteristicIdentifier,
            final Class<VT> valueType) {
        return this.filterAndMapOutput(InteractionRequest.Operation.NOTIFY, characteristicIdentifier, valueType)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each subscription registers again, replacing any earlier request for the
                        // same characteristic UUID.
                        registerInteractionRequest(serviceIdentifier, characteristicIdentifier, InteractionRequest.Operation.NOTIFY, valueType);
                    }
                });
    }

    <VT> Observable<VT> observeModeValue(short mode, Class<VT> valueType, boolean... readonly) {
        // This interactor has no mode support; every such call fails at once.
        return Observable.error(new UnsupportedOperationException("FLAT protocol does not support this operation."));
    }

    // CALLBACK HANDLING //
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        byte[] values = characteristic.getValue();
        Timber.d("Characteristic %s changed with value %s", characteristic.getUuid(), Arrays.toString(toIntArray(values)));
        handleCharacteristicCallback(characteristic, InteractionRequest.Operation.NOTIFY);
        Timber.d("Notify new value for characteristic %s", characteristic.getUuid());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);

        byte[] values = characteristic.getValue();
        Timber.d("Characteristic %s read with value %s", characteristic.getUuid(), Arrays.toString(toIntArray(values)));
        // The flag must go down before initNextInteraction, or the next queued request would never
        // be dispatched. The same order holds in the other read and write callbacks.
        isInteracting.set(false);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handleCharacteristicCallback(characteristic, InteractionRequest.Operation.READ);
        } else {
            dispatchEmptyResult(InteractionRequest.Operation.READ, characteristic.getUuid());
        }
        initNextInteraction();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        byte[] values = characteristic.getValue();
        Timber.d("Characteristic %s write with status %d and value %s", characteristic.getUuid(), status, Arrays.toString(toIntArray(values)));
        isInteracting.set(false);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            handleCharacteristicCallback(characteristic, InteractionRequest.Operation.WRITE);
        } else {
            dispatchEmptyResult(InteractionRequest.Operation.WRITE, characteristic.getUuid());
        }
        initNextInteraction();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Connection state tracking is left entirely to ConnectionHandler.
        connectionHandler.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        Timber.d("Descriptor %s read...", descriptor.getUuid());
        isInteracting.set(false);
        handleDescriptorCallback(descriptor, InteractionRequest.Operation.READ);
        initNextInteraction();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        Timber.d("Descriptor %s write...", descriptor.getUuid());
        isInteracting.set(false);
        handleDescriptorCallback(descriptor, InteractionRequest.Operation.WRITE);
        initNextInteraction();
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Timber.d("MTU Changed: %d with status: %d", mtu, status);
        // Kept for the pre-21 branch of startMTURequest and emitted to pending requestMTU
        // subscribers.
        this.MTU = mtu;
        mtuSubject.onNext(mtu);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        connectionHandler.onServicesDiscovered(gatt, status);
        gatt.readRemoteRssi();
    }

    // CHARACTERISTIC INTERACTIONS //
    @SuppressWarnings("unchecked")
    <VT> Single<InteractionResult<VT>> readCharacteristic(
            final String serviceIdentifier,
            final String characteristicIdentifier,
            final Class<VT> valueType) {
        // The request is queued only once the result filter is subscribed to the subject, which
        // does not replay: a device can answer before a subscription returns. The same holds for
        // the MTU, register and write requests below.
        return this.filterAndMapOutput(InteractionRequest.Operation.READ, characteristicIdentifier, valueType)
                .mergeWith(Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        registerInteractionRequest(serviceIdentifier, characteristicIdentifier, InteractionRequest.Operation.READ, valueType);
                        if (!isInteracting.get())
                            initNextInteraction();
                    }
                })).firstOrError();
    }

    <VT> Single<VT> readModeValue(short mode, Class<VT> valueType, boolean... readonly) {
        return Single.error(new UnsupportedOperationException("FLAT protocol does not support this operation."));
    }

    /**
     * Request the MTU to be of a given size. This requires that the SDK is at least SDK 21.
     * @param MTU The required MTU
     * @return A single emitting the effective MTU.
     */
    Single<Integer> requestMTU(final int MTU) {
        Timber.d("Requesting MTU: %d", MTU);
        // startMTURequest runs on subscription. The result is the next value from mtuSubject,
        // coming from either onMtuChanged or the pre-21 branch.
        return mtuSubject.mergeWith(Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                Timber.d("Sending MTU Request: %d", MTU);
                startMTURequest(MTU);
            }
        })).firstOrError();
    }

    /**
     * Toggle notifications on the given characteristic.
     * @param serviceIdentifier The service ID
     * @param characteristicIdentifier The characteristic identifier
     * @param notify true to toggle on, false to toggle off
     * @return a completable containing the operation
     */
    Completable toggleCharacteristicNotifications(
            final String serviceIdentifier,
            final String characteristicIdentifier,
            final boolean notify) {

        return this.filterAndMapOutput(InteractionRequest.Operation.REGISTER, characteristicIdentifier, Boolean.class)
                .mergeWith(Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        registerInteractionRequest(
                                serviceIdentifier,
                                characteristicIdentifier,
                                InteractionRequest.Operation.REGISTER,
                                Boolean.class,
                                notify);

                        if (!isInteracting.get())
                            initNextInteraction();
                    }
                }))
                .firstOrError().ignoreElement();
    }

    Single<InteractionResult<byte[]>> writeBytes(byte[] bytes) {
        return Single.error(new IllegalStateException("FLAT protocol does not support commands."));
    }

    @SuppressWarnings("unchecked")
    <VT> Single<InteractionResult<VT>> writeCharacteristic(
            final String serviceIdentifier,
            final String characteristicIdentifier,
            final VT value, final Class<VT> valueType) {

        return this.filterAndMapOutput(InteractionRequest.Operation.WRITE, characteristicIdentifier, valueType)
                .mergeWith(Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        registerInteractionRequest(
                                serviceIdentifier,
                                characteristicIdentifier,
                                InteractionRequest.Operation.WRITE, valueType, value);

                        if (!isInteracting.get()) {
                            Timber.d("Requesting init new interaction...");
                            initNextInteraction();
                        }
                    }
                })).firstOrError();
    }

    Single<InteractionResult<byte[]>> writeCommand(byte[] bytes) {
        return Single.error(new IllegalStateException("FLAT protocol does not support commands."));
    }

    <VT> Single<VT> writeModeData(VT value, Class<VT> valueType, boolean... writeNoResponse) {
        return Single.error(new UnsupportedOperationException("FLAT protocol does not support this operation."));
    }

    <VT> Single<VT> writeModeValue(short mode, VT value, Class<VT> valueType, boolean... writeNoResponse) {
        return Single.error(new UnsupportedOperationException("FLAT protocol does not support this operation."));
    }

    <VT> Observable<MODEProtocol.MessageWriteUpdate<VT>> writeModeDataWithPacketUpdates(VT data, Class<VT> writtenDataType, boolean... writeNoResponse) {
        return Observable.error(new UnsupportedOperationException("FLAT protocol does not support this operation."));
    }

    /**
     * Not implemented in FLAT protocol
     * @param bytes command bytes
     * @param responseId not used in FLAT
     * @return a single failing with an IllegalStateException
     */
    Single<InteractionResult<byte[]>> writeCommand(byte[] bytes, byte[] responseId){
        return Single.error(new IllegalStateException("FLAT protocol does not support commands."));
    }

}
