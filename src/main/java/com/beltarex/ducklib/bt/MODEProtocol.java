/*
 * Speaks a packet-based request and reply protocol over the "mode" GATT service, layered on
 * GattInteractor; services flagged forceFlatProtocol skip it and go straight to the superclass.
 * Each operation first runs setup(), which connects, enables notifications on the "read" and
 * "notify" characteristics, and feeds their decoded packets into per-key subjects; other
 * subscriptions reassemble those packets into whole messages. A request is split into packets,
 * written to the "write" characteristic, and usually paired with a reply built from "read" packets
 * that match its message id and expected type. A setup state and a busy flag, both
 * BehaviorSubjects, decide whether a call starts setup or waits, and connection status changes
 * from the ConnectionHandler move the setup state and drop the registrations on disconnect.
 */
package com.beltarex.ducklib.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.beltarex.ducklib.bt.connection.ConnectionHandler;
import com.beltarex.ducklib.bt.protocols.mode.MODEGattConfig;
import com.beltarex.ducklib.bt.protocols.mode.packet.Message;
import com.beltarex.ducklib.bt.protocols.mode.packet.Packet;
import com.beltarex.ducklib.bt.protocols.mode.packet.PacketBuffer;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.Header;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.Indexing;
import com.beltarex.ducklib.bt.protocols.mode.packet.header.MessageType;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class MODEProtocol extends GattInteractor {

    /**
     * UNINITIALIZED lets the next setup() call start connecting; SETTING_UP and INITIALIZED both
     * send setup() callers to the busy-flag wait instead.
     */
    private enum SetupStatus {
        UNINITIALIZED,
        SETTING_UP,
        INITIALIZED
    }

    /**
     * Unwrapped configuration, used to find characteristic UUIDs for data identifiers and to read
     * each service's forceFlatProtocol flag.
     */
    private final GattConfig _gattConfig;

    /**
     * Holds the four subscriptions that feed the subjects below. It is replaced after each dispose
     * because a disposed CompositeDisposable disposes anything added to it later.
     */
    private CompositeDisposable registrationsDisposable = new CompositeDisposable();

    /**
     * Raw packets decoded from the "read" and "notify" characteristics. PublishSubjects do not
     * replay, so a listener sees only packets that arrive after it subscribes. On a characteristic
     * error the entry is replaced with a new subject, so earlier subscribers get the error and
     * later lookups get a live subject.
     */
    private Map<String, PublishSubject<Packet>> notificationsSubjects = new HashMap<String, PublishSubject<Packet>>() {
        {
            put("read", PublishSubject.create());
            put("notify", PublishSubject.create());
        }
    };
    /**
     * Whole messages reassembled per key from the packet subjects. BehaviorSubjects replay their
     * latest message to each new subscriber, which lets the ACK seeded in prepareWritePacketSource
     * reach the zip even if the zip subscribes after it is pushed.
     */
    private Map<String, BehaviorSubject<Message>> messagesSubjects = new HashMap<String, BehaviorSubject<Message>>() {
        {
            put("read", BehaviorSubject.create());
            put("notify", BehaviorSubject.create());
        }
    };
    /**
     * Partial messages keyed by message id, shared by both message registrations. An entry is
     * created on the first packet of an id and removed once its buffer reports complete, so a
     * later message reusing the id starts empty.
     */
    private Map<Short, PacketBuffer> packetBuffers = new HashMap<>();

    /**
     * Subscription to connection status. setup() starts a new one only when there is none or the
     * previous one has ended.
     */
    private Disposable connectionDisposable;

    /**
     * Current setup state. It starts UNINITIALIZED and is changed by setup(), by observeConnection
     * and by the packet error handler.
     */
    private final BehaviorSubject<SetupStatus> setupSubject = BehaviorSubject.createDefault(SetupStatus.UNINITIALIZED);
    /**
     * True from the start of setup until the first complete message is assembled, or until setup
     * or a reply wait fails.
     */
    private final BehaviorSubject<Boolean> busySubject = BehaviorSubject.createDefault(false);

    /**
     * The superclass receives a MODEGattConfig wrapped around the same configuration, while the
     * unwrapped one is kept here for identifier lookups.
     */
    MODEProtocol(GattConfig gattConfig, Context ctx, DucklibBluetoothConfiguration configuration, BluetoothDevice device) {
        super(new MODEGattConfig(gattConfig), ctx, configuration, device);

        _gattConfig = gattConfig;
    }

    /**
     * Finds the characteristic for the service and characteristic keys, casts the second element
     * of the returned pair to a characteristic, and turns the text of its UUID into a 16-bit
     * identifier.
     */
    private short buildDataIdentifier(String serviceIdentifier, String dataIdentifier) {
        // The last four hex digits of the characteristic UUID become the identifier. For example,
        // an ending of 1a2b gives 0x1A2B = 6699. Endings from 8000 to ffff keep the same 16 bits
        // and become negative short values.
        String uuid = ((GattConfig.Service.Characteristic) _gattConfig.findServiceCharacteristicPair(serviceIdentifier, dataIdentifier).second).uuid.toString();

        // get last 4 chars of the uuid
        return Short.valueOf((short) Integer.parseInt(uuid.substring(uuid.length() - 4), 16));
    }

    /**
     * Waits for a reply message
     */
    private <VT> Single<Message<VT>> listenResponseMessage(MessageType messageType, short messageId) {
        // Collects the reply to one request. Packets from the read subject are kept when their id
        // and type match, and collection stops at a packet that reports no next one. The timeout
        // comes before the filter, so it fails the wait after five seconds with no read packet at
        // all, including before the first one. The packets go into a TreeSet, so their order
        // follows Packet's comparison.
        Timber.d("Waiting Response for %s - %d", messageType, messageId);
        return Objects.requireNonNull(notificationsSubjects.get("read"))
                .timeout(5, TimeUnit.SECONDS)
                .filter(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) throws InterruptedException {
                        Timber.d("Received:\n header: %s\n code: %s\n payload: %s",
                                Arrays.toString(toIntArray(packet.header.toBytes())),
                                Arrays.toString(toIntArray(ByteBuffer.allocate(2).putShort(packet.payload.code).array())),
                                Arrays.toString(toIntArray(Arrays.copyOfRange(packet.payload.data, 2, packet.payload.data.length)))
                        );

                        // An ERROR packet on the read channel fails the wait whatever its message
                        // id. Its code is the first two payload bytes read as a big-endian short,
                        // which is ByteBuffer's default.
                        if (packet.header.messageType == MessageType.Response.ERROR)
                            throw new InterruptedException(String.format("MODE Operation error: %d", ByteBuffer.wrap(packet.payload.data).getShort()));

                        return packet.header.messageId == messageId && packet.header.messageType == messageType;
                    }
                })
                .takeUntil(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) {
                        // takeUntil passes the final packet on before completing, so the last
                        // packet is part of the set that gets reduced.
                        return !packet.hasNext();
                    }
                })
                .reduce(new TreeSet<>(), new BiFunction<TreeSet<Packet>, Packet, TreeSet<Packet>>() {
                    @Override
                    public TreeSet<Packet> apply(TreeSet<Packet> packets, Packet packet) {
                        packets.add(packet);
                        return packets;
                    }
                })
                .map(new Function<TreeSet<Packet>, Message<VT>>() {
                    @Override
                    public Message<VT> apply(TreeSet<Packet> packets) throws Exception {
                        Message<VT> message = Message.fromPackets(packets);
                        Timber.d("Reade message complete!");
                        return message;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clears busy on any failure of the wait, including timeouts and ERROR
                        // replies, so callers held in setup() are released. On success, busy is
                        // cleared by the message registration when the message is complete.
                        busySubject.onNext(false);
                    }
                });
    }

    /**
     * Zips a write with its reply, subscribing to the reply first: the read subject does not
     * replay, and a device can answer before the write's subscription returns.
     */
    private static <W, R, T> Single<T> zipReply(Single<W> write, Single<R> reply, final BiFunction<? super W, ? super R, ? extends T> zipper) {
        // zipWith subscribes to its receiver before its argument, so making the reply the receiver
        // subscribes it first. The argument swap in apply restores the caller's (written, replied)
        // order. The result fails if either side fails.
        return reply.zipWith(write, new BiFunction<R, W, T>() {
            @Override
            public T apply(R replied, W written) throws Exception {
                return zipper.apply(written, replied);
            }
        });
    }

    /**
     * Emits the write progress of a message in percent, based on its ACK packets.
     */
    @SuppressWarnings("unchecked")
    private Observable<Integer> observeAckPacketProgress(final short messageId, final int totalPackets) {
        // Follows ACK packets for this message id. The first two payload bytes hold the count of
        // packets acknowledged, and the stream completes at the ACK whose count equals
        // totalPackets.
        return Objects.requireNonNull(notificationsSubjects.get("read"))
                .filter(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) {
                        return packet.header.messageType == MessageType.Response.ACK
                                && packet.header.messageId == messageId;
                    }
                })
                .takeUntil(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) {
                        short ackValue = ByteBuffer.wrap(packet.payload.data).getShort();
                        // The short count is widened to int before it is compared with the total.
                        return ackValue == totalPackets;
                    }
                })
                .map(new Function<Packet, Integer>() {
                    @Override
                    public Integer apply(Packet packet) {
                        short ackValue = ByteBuffer.wrap(packet.payload.data).getShort();
                        // Example: with 8 packets, an ACK count of 3 gives 3 * 100 / 8 = 37.5,
                        // which Math.round turns into 38. A count of 8 gives 100 and, through
                        // takeUntil, ends the stream.
                        float progress = ((float)ackValue * 100) / (float)totalPackets;
                        return Math.round(progress);
                    }
                });
    }

    /**
     * Tracks the connection status of the BLE device and updates the setup status accordingly.
     */
    private void observeConnection() {
        // distinctUntilChanged drops repeated statuses. READY maps to INITIALIZED, DISCONNECTED
        // also drops the registrations, and every other status counts as SETTING_UP. An error or
        // completion of the status stream sets UNINITIALIZED and ends this subscription, so the
        // next setup() starts connecting and subscribes again.
        connectionDisposable = connectionHandler.observeConnection()
                .distinctUntilChanged()
                .subscribe(new Consumer<ConnectionHandler.ConnectionStatus>() {
                    @Override
                    public void accept(ConnectionHandler.ConnectionStatus connectionStatus) {
                        if (connectionStatus == ConnectionHandler.ConnectionStatus.READY ) {
                            setupSubject.onNext(SetupStatus.INITIALIZED);
                        } else if (connectionStatus == ConnectionHandler.ConnectionStatus.DISCONNECTED) {
                            onDisconnect();
                        } else {
                            setupSubject.onNext(SetupStatus.SETTING_UP);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable, "Error observing connection...");
                        setupSubject.onNext(SetupStatus.UNINITIALIZED);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        Timber.d("Connection was closed...");
                        setupSubject.onNext(SetupStatus.UNINITIALIZED);
                    }
                });
    }

    private void onDisconnect() {
        // Going back to UNINITIALIZED makes the next call run the full setup, including
        // reconnecting and registering the subjects again.
        setupSubject.onNext(SetupStatus.UNINITIALIZED);
        registrationsDisposable.dispose();
        // A fresh container is needed because addAll on the disposed one would dispose the new
        // registrations at once.
        registrationsDisposable = new CompositeDisposable();
    }

    /**
     * Prepares the message packet source taking into account packet flow control on the message level.
     * The created source will take into account MtU limitations of the design.
     */
    @SuppressWarnings("unchecked")
    private Observable<Packet> prepareWritePacketSource(Message<?> message, final short messageId, boolean... decimalScaleWriteCheat) {
        // The optional flag changes the message type to BINARY and turns on ACK gating per packet.
        // Without the flag, every packet is emitted at once from the sorted set. Packet size comes
        // from config.getMaxPacketSize(), and the flag array is passed on to toPackets unchanged.
        final boolean decimalCheat = decimalScaleWriteCheat.length > 0 && decimalScaleWriteCheat[0];

        if (decimalCheat)
            message.type = MessageType.Request.BINARY;

        SortedSet<Packet> packetSet = message.toPackets(config.getMaxPacketSize(), decimalScaleWriteCheat);

        if (!decimalCheat)
            return Observable.fromIterable(packetSet);

        // Each packet is paired with one ACK message from the read message subject, so packet n+1
        // is not released until another ACK has been assembled. An ERROR reply passes too, so the
        // check below fails the write instead of leaving it waiting.
        return Observable.fromIterable(packetSet)
                .zipWith(messagesSubjects.get("read")
                        .filter(new Predicate<Message>() {
                            @Override
                            public boolean test(Message message) {
                                return message.type == MessageType.Response.ACK || message.type == MessageType.Response.ERROR;
                            }
                        }), new BiFunction<Packet, Message, Packet>() {
                    @Override
                    public Packet apply(Packet packet, Message ackMessage) throws InterruptedException {
                        if (ackMessage.type != MessageType.Response.ACK)
                            throw new InterruptedException(String.format("NACK Received for message: %d", messageId));

                        return packet;
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Pushes a synthetic ACK for this id into the read message subject, so the
                        // zip releases the first packet at once. Each later packet waits for one
                        // more ACK or ERROR message from the device. The zip completes when the
                        // packet set runs out, which also ends its hold on the message subject.
                        messagesSubjects.get("read").onNext(new Message(MessageType.Response.ACK, messageId, null));
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private Disposable registerMessageNotificationsSubject(final String key) {
        return notificationsSubjects.get(key)
                .subscribe(new Consumer<Packet>() {
                                    @Override
                                    public void accept(Packet packet) throws IOException {
                                        if (!packetBuffers.containsKey(packet.header.messageId))
                                            packetBuffers.put(packet.header.messageId, new PacketBuffer());

                                        PacketBuffer buffer = packetBuffers.get(packet.header.messageId);
                                        buffer.add(packet);
                                        if (buffer.isComplete()) {
                                            busySubject.onNext(false);
                                            messagesSubjects.get(key).onNext(Message.fromPackets(buffer));
                                            packetBuffers.remove(packet.header.messageId);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        Timber.e(throwable, "Error observing read characteristic...");
                                        // Errors the current message subject for its subscribers,
                                        // then puts a fresh subject in its place so that later
                                        // lookups by key succeed. This subscription has already
                                        // ended at this point.
                                        messagesSubjects.get(key).onError(throwable);
                                        messagesSubjects.put(key, BehaviorSubject.create());
                                    }
                                });
    }

    @SuppressWarnings("unchecked")
    private Disposable registerNotificationsSubject(final String key) {
        // Calls GattInteractor's own observeCharacteristic on the "mode" service, not the override
        // in this class, and decodes each raw value into a Packet before forwarding it to the same
        // key's packet subject.
        return super.observeCharacteristic("mode", key, byte[].class)
                .map(new Function<InteractionResult<byte[]>, Packet>() {
                    @Override
                    public Packet apply(InteractionResult<byte[]> interactionResult) {
                        return Packet.fromBytes(interactionResult.value);
                    }
                })
                .subscribe(new Consumer<Packet>() {
                    @Override
                    public void accept(Packet packet) {
                        notificationsSubjects.get(key).onNext(packet);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable, "Error observing read characteristic...");
                        // Errors the current packet subject, replaces it, and returns to
                        // UNINITIALIZED, so the next call reconnects and registers again.
                        notificationsSubjects.get(key).onError(throwable);
                        notificationsSubjects.put(key, PublishSubject.create());
                        setupSubject.onNext(SetupStatus.UNINITIALIZED);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // Completion of the characteristic stream counts as a failure. An
                        // exception thrown from this completion action does not reach the error
                        // consumer above; RxJava sends it to its global error handler.
                        throw new IllegalStateException("Observing read characteristic was interrupted.");
                    }
                });
    }

    /**
     * Connects and registers the notification subjects when uninitialized,
     * otherwise waits until the protocol is no longer busy.
     */
    private Completable setup() {
        // The state change and the raised busy flag happen when setup() is called, not when the
        // returned Completable is subscribed. Any call made while this setup is still pending
        // therefore takes the waiting branch.
        if (setupSubject.getValue() == SetupStatus.UNINITIALIZED) {
            setupSubject.onNext(SetupStatus.SETTING_UP);
            busySubject.onNext(true);

            // The status subscription is restarted only if it is absent or has ended, so repeated
            // setups do not add extra listeners.
            if (connectionDisposable == null || connectionDisposable.isDisposed()) {
                observeConnection();
            }

            // Connects, then enables notifications on read and on notify in that order. The
            // registrations are made only after both steps succeed.
            return connect()
                    .andThen(toggleCharacteristicNotifications("mode", "read", true))
                    .andThen(toggleCharacteristicNotifications("mode", "notify", true))
                    .doOnComplete(new Action() {
                        @Override
                        public void run() {
                            // Earlier registrations are disposed before the four new ones are
                            // added, so packets are not forwarded twice into the same subjects.
                            registrationsDisposable.dispose();
                            registrationsDisposable = new CompositeDisposable();
                            registrationsDisposable.addAll(
                                    registerNotificationsSubject("read"),
                                    registerNotificationsSubject("notify"),
                                    registerMessageNotificationsSubject("read"),
                                    registerMessageNotificationsSubject("notify")
                            );
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On failure, the state returns to UNINITIALIZED so that a later call
                            // retries setup, and busy is cleared so that waiting callers are
                            // released.
                            setupSubject.onNext(SetupStatus.UNINITIALIZED);
                            busySubject.onNext(false);
                        }
                    });
        } else {
            // Every call that does not start from UNINITIALIZED waits here, including calls made
            // during SETTING_UP. Busy returns to false when a complete message is assembled or
            // when setup or a reply wait fails.
            // Because the subject replays its latest value, an already idle protocol lets the
            // caller through at once.
            return busySubject.filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean busy) {
                            return !busy;
                        }
                    }).firstOrError()
                    .ignoreElement();
        }
    }

    private int[] toIntArray(byte[] src) {
        // Widens bytes to unsigned values for logging. For example, byte -1 (0xFF) becomes 255.
        int[] dst = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i] & 0xFF;
        }
        return dst;
    }

    /***
     * Writes a message packet source taking into account packet flow control on the message level.
     * The writing process will automatically use the MtU of the design to create the packet stream.
     *
     * @return the message rebuilt from the written packets
     */
    @SuppressWarnings("unchecked")
    private <VT> Single<Message<VT>> writeCommandMessage(final Message<VT> originalIntendedMessage, boolean... decimalScaleWriteCheat) {
        // Writes each packet from the source through the superclass and does not wait for the
        // previous write to finish; flatMapSingle subscribes to each write as its packet arrives.
        // Each write's returned value is parsed back into a packet, the packets are gathered in a
        // TreeSet, and the message rebuilt from them is the result. Its comparison with the
        // original message is only logged.
        return prepareWritePacketSource(originalIntendedMessage, originalIntendedMessage.messageId, decimalScaleWriteCheat)
                .flatMapSingle(new Function<Packet, SingleSource<InteractionResult<byte[]>>>() {
                    @Override
                    public SingleSource<InteractionResult<byte[]>> apply(Packet packet) {
                        // Headers without indexing skip the packet-number log.
                        if (packet.header.indexing != null)
                            Timber.d("Writing packet %d of %d", packet.header.indexing.packetNumber, packet.header.indexing.packetTotal);

                        byte[] bytes = packet.toBytes();
                        Timber.d("Writing:\n header: %s\n code: %s\n payload: %s",
                                Arrays.toString(toIntArray(packet.header.toBytes())),
                                Arrays.toString(toIntArray(ByteBuffer.allocate(2).putShort(packet.payload.code).array())),
                                Arrays.toString(toIntArray(Arrays.copyOfRange(packet.payload.data, 2, packet.payload.data.length)))
                        );

                        // The qualified super call reaches GattInteractor's writeCharacteristic,
                        // not this class's override, which would wrap the bytes in another
                        // message.
                        return MODEProtocol.super.writeCharacteristic("mode", "write", bytes, byte[].class);
                    }
                }).reduce(new TreeSet<>(), new BiFunction<TreeSet<Packet>, InteractionResult<byte[]>, TreeSet<Packet>>() {
                    @Override
                    public TreeSet<Packet> apply(TreeSet<Packet> packets, InteractionResult<byte[]> interactionResult) {
                        Timber.d("Including packet in callback message...");
                        Packet packet = Packet.fromBytes(interactionResult.value);
                        if (packet.header.indexing != null)
                            Timber.d("Including packet %d of %d", packet.header.indexing.packetNumber, packet.header.indexing.packetTotal);

                        packets.add(packet);
                        return packets;
                    }
                }).map(new Function<TreeSet<Packet>, Message<VT>>() {
                    @Override
                    public Message<VT> apply(TreeSet<Packet> packets) throws Exception {
                        Message<VT> m = Message.fromPackets(packets);
                        Timber.d("Callback command is %s", Arrays.toString(originalIntendedMessage.data));
                        Timber.d("Callback message is %s", Arrays.toString(m.data));
                        Timber.d("Callback message match: %b", originalIntendedMessage.equals(m));

                        return m;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Observable<InteractionResult<VT>> observeCharacteristic(final String serviceIdentifier,
                                                               final String characteristicIdentifier,
                                                               final Class<VT> returnType) {
        // Services flagged forceFlatProtocol use the superclass's direct characteristic access.
        // The containsKey check keeps get from returning null for unknown service keys.
        if (_gattConfig.services.containsKey(serviceIdentifier) && _gattConfig.services.get(serviceIdentifier).forceFlatProtocol)
            return super.observeCharacteristic(serviceIdentifier, characteristicIdentifier, returnType);

        // For all other services, a SIMPLE_NOTIFY_START request is sent for the characteristic's
        // data identifier.
        Message message = new Message<>(MessageType.Request.SIMPLE_NOTIFY_START,
                buildDataIdentifier(serviceIdentifier, characteristicIdentifier),
                null);

        final short dataIdentifier = buildDataIdentifier(serviceIdentifier, characteristicIdentifier);

        // combineLatest emits only after both the write result and a notification have arrived.
        // The write emits once, so each later notification produces a result paired with that same
        // write, carrying the notified value converted to returnType.
        return setup()
                .andThen(Observable.combineLatest(
                        writeCommandMessage(message).toObservable(),
                        listenNotifyMessages(MessageType.Response.SINGLE_NOTIFICATION, dataIdentifier),
                        new BiFunction<Message<VT>, Message<VT>, InteractionResult<VT>>() {
                            @Override
                            public InteractionResult<VT> apply(Message<VT> sentID, Message<VT> value) {
                                return new InteractionResult<>(value.toType(returnType),
                                        serviceIdentifier,
                                        characteristicIdentifier);
                            }
                        }
                ));
    }

    /**
     * Waits for a Notification message in response to a writing notification command
     */
    private <VT> Observable<Message<VT>> listenNotifyMessages(final MessageType messageType, final short dataID) {
        // Has no timeout and does not complete on its own. Matching uses the payload code, not the
        // message id, against the data identifier. Each matching notify packet becomes a message
        // by itself, with no buffering across packets. Any ERROR packet on the notify channel
        // fails the stream.
        return Objects.requireNonNull(notificationsSubjects.get("notify"))
                .filter(new Predicate<Packet>() {
                    @Override
                    public boolean test(Packet packet) throws InterruptedException {
                        if (packet.header.messageType == MessageType.Response.ERROR)
                            throw new InterruptedException(String.format("MODE Operation error: %d", ByteBuffer.wrap(packet.payload.data).getShort()));

                        return packet.payload.code == dataID && packet.header.messageType == messageType;
                    }
                })
                .map(new Function<Packet, Message<VT>>() {
                    @Override
                    public Message<VT> apply(Packet packet) throws Exception {
                        TreeSet<Packet> singleSet = new TreeSet<>();
                        singleSet.add(packet);
                        Message<VT> message = Message.fromPackets(singleSet);
                        Timber.d("New message notified");
                        return message;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Observable<VT> observeModeValue(final short dataIdentifier, final Class<VT> returnType, boolean... decimalScaleCheat) {
        Message message = new Message<>(MessageType.Request.SIMPLE_NOTIFY_START,
                dataIdentifier,
                null);

        // merge subscribes to the notification listener before the write, so notifications that
        // follow the start request are caught. The write adds no values, only its error if it
        // fails. Converted values keep coming until the caller disposes the stream or an error
        // occurs.
        return setup().andThen(
                Observable.merge(this.<VT>listenNotifyMessages(MessageType.Response.SINGLE_NOTIFICATION, dataIdentifier),
                        writeCommandMessage(message, decimalScaleCheat)
                        .ignoreElement()
                        .<Message<VT>>toObservable())
                .map(new Function<Message<VT>, VT>() {
                    @Override
                    public VT apply(Message<VT> message) {
                        return message.toType(returnType);
                    }
                })
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Single<InteractionResult<VT>> readCharacteristic(final String serviceIdentifier,
                                                             final String characteristicIdentifier,
                                                             final Class<VT> returnType) {
        // As in observeCharacteristic, flagged services bypass the protocol.
        if (_gattConfig.services.containsKey(serviceIdentifier) && _gattConfig.services.get(serviceIdentifier).forceFlatProtocol)
            return super.readCharacteristic(serviceIdentifier, characteristicIdentifier, returnType);

        // Sends SIMPLE_READ for the characteristic's identifier and waits for a SINGLE_VALUE reply
        // with the same message id. The result holds the reply's value converted to returnType and
        // is tagged with both keys.
        final short dataIdentifier = buildDataIdentifier(serviceIdentifier, characteristicIdentifier);
        Message message = new Message<>(MessageType.Request.SIMPLE_READ, dataIdentifier, null);

        return setup().andThen(
                zipReply(writeCommandMessage(message),
                listenResponseMessage(MessageType.Response.SINGLE_VALUE, message.messageId),
                    new BiFunction<Message<VT>, Message<VT>, InteractionResult<VT>>() {
                        @Override
                        public InteractionResult<VT> apply(Message<VT> sentID, Message<VT> value) {
                            return new InteractionResult<>(value.toType(returnType),
                                    serviceIdentifier,
                                    characteristicIdentifier);
                        }
                    }
        ));
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Single<VT> readModeValue(final short dataIdentifier, final Class<VT> returnType, boolean... decimalScaleCheat) {
        // Works like readCharacteristic but is addressed by a raw data identifier, and it forwards
        // the flag to writeCommandMessage, which then gates packets on ACKs. Only the converted
        // value is returned.
        Timber.d("Reading %d - %s", dataIdentifier, returnType.getCanonicalName());
        
        Message message = new Message<>(MessageType.Request.SIMPLE_READ, dataIdentifier, null);

        return setup().andThen(
                zipReply(writeCommandMessage(message, decimalScaleCheat),
                listenResponseMessage(MessageType.Response.SINGLE_VALUE, message.messageId), new BiFunction<Message<VT>, Message<VT>, VT>() {
                    @Override
                    public VT apply(Message<VT> sentID, Message<VT> value) {
                        return value.toType(returnType);
                    }
                })
        );
    }

    @Override
    Single<InteractionResult<byte[]>> writeBytes(byte[] data) {
        // A BINARY message built from raw data without a data identifier. A SUCCESS reply is
        // awaited, but the result holds the written-back message as bytes, with null service and
        // characteristic keys.
        Message message = new Message<>(MessageType.Request.BINARY, data);

        return setup().andThen(
                zipReply(writeCommandMessage(message),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId),
                    new BiFunction<Message<byte[]>, Message<?>, InteractionResult<byte[]>>() {
                        @Override
                        public InteractionResult<byte[]> apply(Message<byte[]> message, Message<?> status) {
                            return new InteractionResult<>(message.toType(byte[].class), null, null);
                        }
                    }
        ));
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Single<InteractionResult<VT>> writeCharacteristic(final String serviceIdentifier,
                                                              final String characteristicIdentifier,
                                                              VT value,
                                                              final Class<VT> returnType) {
        // Flagged services use a direct write. For the others, the result is the written-back
        // message converted to returnType; the SUCCESS reply only confirms completion.
        if (_gattConfig.services.containsKey(serviceIdentifier) && _gattConfig.services.get(serviceIdentifier).forceFlatProtocol)
            return super.writeCharacteristic(serviceIdentifier, characteristicIdentifier, value, returnType);

        final short dataIdentifier = buildDataIdentifier(serviceIdentifier, characteristicIdentifier);
        Message message = new Message<>(MessageType.Request.SIMPLE_WRITE, dataIdentifier, value);

        return setup().andThen(
                zipReply(writeCommandMessage(message),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId), new BiFunction<Message<VT>, Message<?>, InteractionResult<VT>>() {
                    @Override
                    public InteractionResult<VT> apply(Message<VT> sentID, Message<?> value) {
                            return new InteractionResult<>(sentID.toType(returnType),
                                    serviceIdentifier,
                                    characteristicIdentifier);
                    }
               }
        ));
    }

    @Override
    @SuppressWarnings("unchecked")
    Single<InteractionResult<byte[]>> writeCommand(final byte[] payload) {
        // SIMPLE_COMMAND uses data identifier 0. As in writeBytes, the result is the written
        // message converted back to bytes once SUCCESS arrives.
        Message message = new Message<>(MessageType.Request.SIMPLE_COMMAND, (short)0, payload);

        return setup().andThen(
                zipReply(writeCommandMessage(message),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId),
                    new BiFunction<Message<byte[]>, Message<?>, InteractionResult<byte[]>>() {
                        @Override
                        public InteractionResult<byte[]> apply(Message<byte[]> message, Message<?> status) {
                            return new InteractionResult<>(message.toType(byte[].class), null, null);
                        }
                    }
        ));
    }

    @Override
    @SuppressWarnings("unchecked")
    <VT> Single<VT> writeModeData(final VT value, Class<VT> returnType, boolean... decimalScaleCheat) {
        Timber.d("Writing %s", returnType.getCanonicalName());

        // The message has no data identifier, and its data is the value as serialized by
        // Message.valueToBytes. After SUCCESS, the written-back message is converted to returnType
        // and returned.
        Message message = new Message<>(MessageType.Request.SIMPLE_WRITE, Message.valueToBytes(value));

        return setup().andThen(
                zipReply(writeCommandMessage(message, decimalScaleCheat),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId), new BiFunction<Message<VT>, Message<?>, VT>() {
                            @Override
                            public VT apply(Message<VT> sentID, Message<?> value) {
                                return sentID.toType(returnType);
                            }
                        }
                ));
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Observable<MessageWriteUpdate<VT>> writeModeDataWithPacketUpdates(final VT value, final Class<VT> returnType, boolean... decimalScaleCheat) {
        Timber.d("Writing %s", returnType.getCanonicalName());

        Message message = new Message<>(MessageType.Request.SIMPLE_WRITE, Message.valueToBytes(value));

        // The ACK listener comes first in combineLatest and is subscribed before the write starts,
        // because the read subject does not replay. The total packet count uses the same maximum
        // packet size that splits the message. Emission starts at the first ACK, pairing each
        // percentage first with the original message and later with the written-back one, and the
        // stream completes once the final ACK and the write have both completed. No SUCCESS reply
        // is awaited here.
        return setup().andThen(
                Observable.combineLatest(observeAckPacketProgress(message.messageId, message.getTotalPackets(config.getMaxPacketSize())),
                        Observable.just(message).concatWith(writeCommandMessage(message, decimalScaleCheat).toObservable()),
                        new BiFunction<Integer, Message<VT>, MessageWriteUpdate<VT>>() {
                            @Override
                            public MessageWriteUpdate<VT> apply(Integer percentage, Message<VT> sentMessage) {
                                return new MessageWriteUpdate<>(percentage, sentMessage.toType(returnType));
                            }
                        }));
    }

    @SuppressWarnings("unchecked")
    @Override
    <VT> Single<VT> writeModeValue(final short dataIdentifier, final VT command, final Class<VT> returnType, boolean... decimalScaleCheat) {
        Timber.d("Writing %d - %s", dataIdentifier, returnType.getCanonicalName());

        // A SIMPLE_WRITE addressed by a raw identifier. Like writeModeData, it returns the
        // written-back message converted to returnType after SUCCESS.
        Message message = new Message<>(MessageType.Request.SIMPLE_WRITE, dataIdentifier, command);

        return setup().andThen(
                zipReply(writeCommandMessage(message, decimalScaleCheat),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId), new BiFunction<Message<VT>, Message<?>, VT>() {
                            @Override
                            public VT apply(Message<VT> sentID, Message<?> value) {
                                return sentID.toType(returnType);
                            }
                        }
                ));
    }

    /**
     * Important Note: In order to reduce Gatt write complexity, the provided command arrays will be pushed
     * together into a single stream. It is up to the client to implement the most appropriate solution
     * in order to split the input using additional means.
     */
    @Override
    @SuppressWarnings("unchecked")
    Single<InteractionResult<byte[]>> writeCommand(final byte[] command, final byte[] value) {
        // Concatenates command and then value; for example {1, 2} and {3} give {1, 2, 3}.
        // OutputStream.write(byte[]) declares IOException, and any failure is returned as an error
        // Single without sending anything.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(command);
            baos.write(value);
        } catch (IOException e) {
            Timber.e(e);
            return Single.error(e);
        }

        byte[] cumulative = baos.toByteArray();
        Timber.d("writing command %s\nwith value %s\ntotal %s", Arrays.toString(command), Arrays.toString(value), Arrays.toString(cumulative));

        // VALUE_COMMAND with identifier 0 carries the concatenated bytes. The reply handling is
        // the same as in the single-array writeCommand.
        Message message = new Message<>(MessageType.Request.VALUE_COMMAND, (short)0, cumulative);

        return setup().andThen(
                zipReply(writeCommandMessage(message),
                listenResponseMessage(MessageType.Response.SUCCESS, message.messageId),
                    new BiFunction<Message<byte[]>, Message<?>, InteractionResult<byte[]>>() {
                        @Override
                        public InteractionResult<byte[]> apply(Message<byte[]> message, Message<?> status) {
                            return new InteractionResult<>(message.toType(byte[].class), null, null);
                        }
                    }
        ));
    }

    /**
     * One step of writeModeDataWithPacketUpdates: progress is the percentage computed from ACK
     * counts, and data is the message converted to the caller's type at that step.
     */
    public static class MessageWriteUpdate<T> {

        public final int progress;
        public final T data;

        MessageWriteUpdate(int progress, T data) {
            this.progress = progress;
            this.data = data;
        }
    }
}
