/*
 * Maps plain objects onto a Bluetooth GATT device through a wrapped GattInteractor, using
 * reflection. The class must carry BLEServiceID and its fields BLECharacteristicID. Each typed
 * method scans the declared fields, builds one request per annotated field and a map from
 * characteristic id to field, then copies each result's value into the field named by its
 * characteristicIdentifier. Requests run either one after another through Single.concat, in the
 * order getDeclaredFields returns, or together through combineLatest. Most returned streams
 * register their subscription in a shared CompositeDisposable, which disconnect disposes and
 * replaces, and no request starts until the caller subscribes.
 */
package com.beltarex.ducklib.bt;

import com.beltarex.ducklib.bt.annotations.BLECharacteristicID;
import com.beltarex.ducklib.bt.annotations.BLEServiceID;
import com.beltarex.ducklib.bt.connection.ConnectionHandler;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TypedGattInteractor wraps another GattInteractor and works with info in POJO classes annotated with
 * {@link com.beltarex.ducklib.bt.annotations.BLEServiceID} and {@link com.beltarex.ducklib.bt.annotations.BLECharacteristicID}.
 * It encapsulates
 * the functionality for bluetooth devices such as read, write etc. when the communication with bluetooth device can be
 * represented as separate fields or whole POJO objects.
 */
public class TypedGattInteractor {
    /**
     * The wrapped interactor; every read, write, observation and disconnect is delegated to it.
     */
    private final GattInteractor gattInteractor;
    /**
     * Not final because disconnect swaps in a fresh instance: a disposed CompositeDisposable
     * immediately disposes anything added later, so reusing it would cancel every new
     * subscription.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    TypedGattInteractor(GattInteractor gattInteractor) {
        this.gattInteractor = gattInteractor;
    }

    /**
     * Checks the value's runtime class against the field type before casting, so a mismatch
     * becomes an error Single instead of an exception. For example, a String value for a field
     * typed Integer yields "String cannot be cast to Integer".
     */
    private <T> Single<GattInteractor.InteractionResult<T>> _writeCharacteristic(String serviceId, String characteristicId, Object value, Class<T> clazz) {
        if (!clazz.isAssignableFrom(value.getClass())) {
            return Single.error(new IllegalArgumentException(String.format("%s cannot be cast to %s", value.getClass().getSimpleName(), clazz.getSimpleName())));
        } else {
            return gattInteractor.writeCharacteristic(serviceId, characteristicId, clazz.cast(value), clazz);
        }
    }

    Single<Integer> requestMTU(int mtu) {
        return gattInteractor.requestMTU(mtu);
    }

    Completable discoverServices() {
        return gattInteractor.discoverServices();
    }

    /**
     * Disposing first cancels every read, write and observation registered so far; the new
     * composite lets calls made after this keep being tracked.
     */
    public Completable disconnect() {
        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        return gattInteractor.disconnect();
    }

    Single<Boolean> containsCharacteristic(String serviceId, String characteristicId) {
        return gattInteractor.containsCharacteristic(serviceId, characteristicId);
    }

    Observable<ConnectionHandler.ConnectionStatus> observeConnection() {
        // Reads the connectionHandler field of the wrapped interactor directly rather than going
        // through one of its methods.
        return gattInteractor.connectionHandler.observeConnection();
    }

    <T> Single<T> readType(final Class<T> clazz) {
        // The missing annotation is reported by throwing at call time, not through the returned
        // Single.
        if (!clazz.isAnnotationPresent(BLEServiceID.class)) {
            throw new IllegalArgumentException("Type should be annotated with BLEServiceID annotation.");
        }
        // A raw List is used because each read is typed by its own field's class, so the Singles
        // have no common type parameter.
        final List singleList = new ArrayList<>();
        // Keys are characteristic ids; if two fields share an id, both reads are still queued, but
        // the map keeps only the later field, so both results land in that field.
        final Map<String, Field> fieldAnnotationsMap = new HashMap<>();
        String serviceID = clazz.getAnnotation(BLEServiceID.class).value();
        for (Field curField : clazz.getDeclaredFields()) {
            if (curField.isAnnotationPresent(BLECharacteristicID.class)) {
                String currentAnnotation = curField.getAnnotation(BLECharacteristicID.class).value();
                fieldAnnotationsMap.put(currentAnnotation, curField);
                singleList.add(gattInteractor.readCharacteristic(serviceID, currentAnnotation, curField.getType()));
            }
        }
        final T output;
        try {
            // Requires an accessible no-argument constructor; a failure becomes an error Single.
            // The instance is created once here, so every subscription to the returned Single
            // fills and emits this same object.
            output = clazz.newInstance();
        } catch (Exception e) {
            return Single.error(e);
        }
        // Each result is written into its field with Field.set and no setAccessible call, so
        // annotated fields must be reachable from this class; otherwise the stream errors.
        // ignoreElements plus andThen emit the object only after all reads succeed, and any failed
        // read ends the whole Single with that error. With no annotated fields the concat
        // completes at once and the blank instance is emitted.
        return Single.concat(singleList).doOnNext(new Consumer<GattInteractor.InteractionResult>() {
            @Override
            public void accept(GattInteractor.InteractionResult singleResult) throws Exception {
                if (fieldAnnotationsMap.containsKey(singleResult.characteristicIdentifier)) {
                    Field requiredField = fieldAnnotationsMap.get(singleResult.characteristicIdentifier);
                    requiredField.set(output, singleResult.value);
                }
            }
        }).ignoreElements().andThen(Single.just(output)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Registering the upstream disposable lets disconnect cancel a read that is still
                // in progress.
                compositeDisposable.add(disposable);
            }
        });
    }

    // emits an update after each characteristic read, progress in range from 0 to 1
    <T> Observable<OperationUpdate<T>> readTypeWithUpdates(final T model) {
        // Unlike readType, this fills the caller's model in place, and every update carries that
        // same mutable object.
        if (!model.getClass().isAnnotationPresent(BLEServiceID.class)) {
            throw new IllegalArgumentException("Type should be annotated with BLEServiceID annotation.");
        }
        final List singleList = new ArrayList<>();
        final Map<String, Field> fieldAnnotationsMap = new HashMap<>();
        String serviceID = model.getClass().getAnnotation(BLEServiceID.class).value();
        for (Field curField : model.getClass().getDeclaredFields()) {
            if (curField.isAnnotationPresent(BLECharacteristicID.class)) {
                String currentAnnotation = curField.getAnnotation(BLECharacteristicID.class).value();
                fieldAnnotationsMap.put(currentAnnotation, curField);
                singleList.add(gattInteractor.readCharacteristic(serviceID, currentAnnotation, curField.getType()));
            }
        }
        // Progress is the number of results so far divided by the number of mapped ids, in float
        // arithmetic. With four fields the updates are 0.25, 0.5, 0.75 and 1.0; with no annotated
        // fields nothing is emitted and no division happens.
        return Single.concat(singleList).map(new Function<GattInteractor.InteractionResult, OperationUpdate<T>>() {
            // The counter belongs to this one Function instance, which is shared by every
            // subscription to the returned Observable.
            private float count = 0;

            @Override
            public OperationUpdate<T> apply(GattInteractor.InteractionResult singleObj) throws Exception {
                if (fieldAnnotationsMap.containsKey(singleObj.characteristicIdentifier)) {
                    Field requiredField = fieldAnnotationsMap.get(singleObj.characteristicIdentifier);
                    requiredField.set(model, singleObj.value);
                }
                count += 1;
                return new OperationUpdate<>(model, count / fieldAnnotationsMap.size());
            }
        }).toObservable().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                compositeDisposable.add(disposable);
            }
        });
    }

    // emits a new instance of the type whenever one of its characteristics changes
    <T> Observable<T> observeType(final Class<T> clazz) {
        if (!clazz.isAnnotationPresent(BLEServiceID.class)) {
            throw new IllegalArgumentException("Type should be annotated with BLEServiceID annotation.");
        }
        final List obsList = new ArrayList<>();
        final Map<String, Field> fieldAnnotationsMap = new HashMap<>();
        String serviceID = clazz.getAnnotation(BLEServiceID.class).value();
        for (Field curField : clazz.getDeclaredFields()) {
            if (curField.isAnnotationPresent(BLECharacteristicID.class)) {
                String currentAnnotation = curField.getAnnotation(BLECharacteristicID.class).value();
                fieldAnnotationsMap.put(currentAnnotation, curField);
                obsList.add(gattInteractor.observeCharacteristic(serviceID, currentAnnotation, curField.getType()));
            }
        }
        // combineLatest emits nothing until each characteristic has produced a value, then
        // rebuilds the object on every later change. With fields A and B: a1 alone gives nothing,
        // b1 gives {a1,b1}, and a2 gives {a2,b1}. With no annotated fields the stream completes
        // without emitting.
        return Observable.combineLatest(obsList, new Function<Object[], T>() {
            @Override
            public T apply(Object[] obj) throws Exception {
                // A new instance per emission keeps earlier emitted objects unchanged; a
                // constructor failure ends the stream with that error.
                final T output = clazz.newInstance();
                for (Object singleObj : obj) {
                    GattInteractor.InteractionResult singleResult = (GattInteractor.InteractionResult) singleObj;
                    if (fieldAnnotationsMap.containsKey(singleResult.characteristicIdentifier)) {
                        Field requiredField = fieldAnnotationsMap.get(singleResult.characteristicIdentifier);
                        requiredField.set(output, singleResult.value);
                    }
                }
                return output;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                compositeDisposable.add(disposable);
            }
        });
    }

    <T> Single<T> writeType(T obj, Class<T> clazz) {
        if (!clazz.isAnnotationPresent(BLEServiceID.class)) {
            throw new IllegalArgumentException("Type should be annotated with BLEServiceID annotation.");
        }
        final List singleList = new ArrayList<>();
        final Map<String, Field> fieldAnnotationsMap = new HashMap<>();
        String serviceID = clazz.getAnnotation(BLEServiceID.class).value();

        // The returned object is filled from the values the write results report back, not from
        // obj's own fields.
        T outputObj;
        try {
            outputObj = clazz.newInstance();
        } catch (Exception e) {
            return Single.error(e);
        }
        // A final copy is needed so the anonymous Consumer below can capture it.
        final T output = outputObj;

        for (Field curField : clazz.getDeclaredFields()) {
            if (curField.isAnnotationPresent(BLECharacteristicID.class)) {
                String currentAnnotation = curField.getAnnotation(BLECharacteristicID.class).value();
                fieldAnnotationsMap.put(currentAnnotation, curField);
                Object field;
                try {
                    field = curField.get(obj);
                    // Null fields are skipped: no write is sent, and that field of the returned
                    // object keeps its default value.
                    if (field != null) {
                        singleList.add(this
                                ._writeCharacteristic(serviceID, currentAnnotation, field, curField.getType())
                                .doOnSuccess(new Consumer<GattInteractor.InteractionResult<?>>() {
                                    @Override
                                    public void accept(GattInteractor.InteractionResult<?> singleObj) throws Exception {
                                        if (fieldAnnotationsMap.containsKey(singleObj.characteristicIdentifier)) {
                                            Field requiredField = fieldAnnotationsMap.get(singleObj.characteristicIdentifier);
                                            requiredField.set(output, singleObj.value);
                                        }
                                    }
                                }));
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible field aborts before any write has been subscribed, because
                    // the Singles are only assembled at this point.
                    return Single.error(e);
                }
            }
        }
        // Writes run one at a time, and the object is emitted only after all of them succeed. If
        // every field is null, or none is annotated, the blank instance is emitted with no
        // traffic.
        return Single.concat(singleList).ignoreElements().toSingleDefault(output)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    // emits an update after each characteristic write, progress in range from 0 to 1
    <T> Observable<OperationUpdate<T>> writeTypeWithUpdates(final T object, Class<T> clazz) {
        if (!clazz.isAnnotationPresent(BLEServiceID.class)) {
            throw new IllegalArgumentException("Type should be annotated with BLEServiceID annotation.");
        }
        final List singleList = new ArrayList<>();
        final Map<String, Field> fieldAnnotationsMap = new HashMap<>();
        String serviceID = clazz.getAnnotation(BLEServiceID.class).value();
        for (Field curField : clazz.getDeclaredFields()) {
            if (curField.isAnnotationPresent(BLECharacteristicID.class)) {
                String currentAnnotation = curField.getAnnotation(BLECharacteristicID.class).value();
                fieldAnnotationsMap.put(currentAnnotation, curField);
                Object field;
                try {
                    field = curField.get(object);
                    if (field != null) {
                        singleList.add(this
                                ._writeCharacteristic(serviceID, currentAnnotation, field, curField.getType()));
                    }
                } catch (IllegalAccessException e) {
                    // Returned before any write runs, for the same reason as in writeType.
                    return Observable.error(e);
                }
            }
        }
        return Single.concat(singleList).map(new Function<GattInteractor.InteractionResult, OperationUpdate<T>>() {
            private float count = 0;

            @Override
            public OperationUpdate<T> apply(GattInteractor.InteractionResult singleObj) throws Exception {
                if (fieldAnnotationsMap.containsKey(singleObj.characteristicIdentifier)) {
                    Field requiredField = fieldAnnotationsMap.get(singleObj.characteristicIdentifier);
                    // Echoed values overwrite fields of the caller's own object, so the object in
                    // each update reflects the writes finished so far.
                    requiredField.set(object, singleObj.value);
                }
                count += 1;
                // The denominator counts every annotated field, including null ones that were not
                // written. With three annotated fields of which one is null, the updates are 1/3
                // and 2/3.
                return new OperationUpdate<>(object, count / fieldAnnotationsMap.size());
            }
        }).toObservable().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                compositeDisposable.add(disposable);
            }
        });
    }

    <T> Single<T> readModeValue(String messageMode, Class<T> clazz, boolean... writeWithoutResponse) {
        // messageMode is parsed as hexadecimal into a short, so "1A" becomes 26. Text that is not
        // hex, or exceeds 7FFF such as "8000", throws NumberFormatException at call time.
        short mode = Short.parseShort(messageMode, 16);
        return gattInteractor.readModeValue(mode, clazz, writeWithoutResponse);
    }

    <T> Single<T> writeModeValue(String messageMode, T data, Class<T> clazz, boolean... writeWithoutResponse) {
        short mode = Short.parseShort(messageMode, 16);
        return gattInteractor.writeModeValue(mode, data, clazz, writeWithoutResponse);
    }

    Single<byte[]> writeBytes(byte[] bytes) {
        // Only the result's value is passed on; the subscription is registered before mapping, so
        // disconnect can cancel the pending write.
        return gattInteractor.writeBytes(bytes)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                })
                .map(new Function<GattInteractor.InteractionResult<byte[]>, byte[]>() {
                    @Override
                    public byte[] apply(GattInteractor.InteractionResult<byte[]> interactionResult) throws Exception {
                        return interactionResult.value;
                    }
                });
    }

    Single<byte[]> writeCommand(byte[] command) {
        // The command must be exactly two bytes; other lengths throw at call time, before anything
        // is sent.
        if (command.length != 2) {
            throw new IllegalArgumentException("parameter lenght must be 2");
        }
        return gattInteractor.writeCommand(command)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                })
                .map(new Function<GattInteractor.InteractionResult<byte[]>, byte[]>() {
                    @Override
                    public byte[] apply(GattInteractor.InteractionResult<byte[]> interactionResult) throws Exception {
                        return interactionResult.value;
                    }
                });
    }

    /**
     * Same two-byte rule as the single-argument overload; rawData is passed on without any check.
     */
    Single<byte[]> writeCommand(byte[] command, byte[] rawData) {
        if (command.length != 2) {
            throw new IllegalArgumentException("parameter command length must be 2");
        }
        return gattInteractor.writeCommand(command, rawData)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                })
                .map(new Function<GattInteractor.InteractionResult<byte[]>, byte[]>() {
                    @Override
                    public byte[] apply(GattInteractor.InteractionResult<byte[]> interactionResult) throws Exception {
                        return interactionResult.value;
                    }
                });
    }

    <T> Observable<T> observeModeValue(String messageMode, Class<T> clazz, boolean... writeWithoutResponse) {
        // Same hexadecimal parsing and range limits as readModeValue.
        short mode = Short.parseShort(messageMode, 16);

        return gattInteractor.observeModeValue(mode, clazz, writeWithoutResponse);
    }

    <T> Single<T> writeModeData(T data, Class<T> clazz, boolean... writeWithoutResponse) {
        // Passed straight through with no doOnSubscribe, so disconnect does not dispose this
        // subscription, nor the ones from the other mode-protocol methods.
        return gattInteractor.writeModeData(data, clazz, writeWithoutResponse);
    }

    <T> Observable<MODEProtocol.MessageWriteUpdate<T>> writeModeDataWithPacketUpdates(T data, Class<T> clazz, boolean... writeWithoutResponse) {
        return gattInteractor.writeModeDataWithPacketUpdates(data, clazz, writeWithoutResponse);
    }

    /**
     * An inner, non-static class, so each instance is tied to its enclosing interactor. A consumer
     * holding an earlier update sees later field changes, because every update shares the same
     * model object.
     */
    public class OperationUpdate<T> {
        public final T model;
        public final float progress;

        OperationUpdate(T model, float progress) {
            this.model = model;
            this.progress = progress;
        }
    }
}
