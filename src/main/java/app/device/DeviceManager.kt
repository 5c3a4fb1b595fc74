/*
 * Bridges an MQTT session to reactive streams for remote devices. connectDevice opens the session,
 * subscribes to the client topic and the plant topic, and routes each incoming envelope: plant
 * data goes to the device stream, anything else to an internal data channel. fetchParameters,
 * requestUpdate and observeUpdates read replies from that channel, so they see data only while a
 * connectDevice subscription is active. Both streams are PublishSubjects with no replay, so a
 * subscriber gets only items pushed after it subscribes.
 */
package app.device

import app.control.model.ConnectionState
import app.mqtt.session.SessionManager
import com.beltarex.rib.data.devices.Direct
import com.beltarex.rib.data.devices.Parameters
import com.beltarex.rib.data.devices.RemoteDevice
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class DeviceManager(private val duckMqttClient: SessionManager) {
    /**
     * Hot stream returned by observeDevices; connectDevice feeds it only with envelopes of type
     * plants.
     */
    private val deviceSubject = PublishSubject.create<RemoteDevice>()
    /**
     * Carries every envelope that is not of type plants from connectDevice to fetchParameters and
     * observeUpdates.
     */
    private val dataChannel = PublishSubject.create<MessageSerializer.Envelope<*>>()

    fun createDevice(fidelity: String, name: String, serial: String): Single<MqttRemoteDevice> {
        // fromCallable defers construction until subscription, so each subscriber gets a new
        // MqttRemoteDevice that holds this manager.
        return Single.fromCallable {
            MqttRemoteDevice(this, controlName = name, controlSerial = serial, controlFidelity = fidelity)
        }
    }

    /**
     * connect must complete before either topic is subscribed. The returned Completable ends only
     * when both topic streams end; an error from either one ends it and runs the cleanup in
     * doFinally.
     */
    fun connectDevice(identifier: String): Completable {
        return duckMqttClient.connect()
                .andThen(observeClientUpdates(identifier)
                        .mergeWith(observePlantUpdates(identifier)))
                // plant updates feed the device stream, everything else goes to the data channel
                .doOnNext {
                    if (it.type == MessageSerializer.DataType.plants)
                        deviceSubject.onNext(it.data as RemoteDevice)
                    else
                        dataChannel.onNext(it)
                }
                .ignoreElements()
                .subscribeOn(Schedulers.io())
                .doFinally {
                    // Runs on completion, error or dispose, so both topics are unsubscribed. A
                    // failed unsubscribe, as on a lost connection, is only logged.
                    duckMqttClient.unsubscribe("plants/$identifier")
                            .subscribe({}, { Timber.w(it, "Unsubscribe failed: %s", identifier) })
                    duckMqttClient.unsubscribe("clients/${duckMqttClient.clientId}")
                            .subscribe({}, { Timber.w(it, "Unsubscribe failed: %s", identifier) })
                }
    }

    /**
     * Publishes a nested request for plants, then identifier, then parameters on the client topic,
     * then waits on the data channel for the first parameters envelope. There is no timeout, so
     * the Single stays pending until a matching reply arrives.
     */
    fun fetchParameters(identifier: String): Single<Parameters> {
        return duckMqttClient.publish("clients/${duckMqttClient.clientId}",
                ResourceFetchRequest("plants", identifier, ResourceFetchRequest("parameters")))
                .doOnSubscribe { Timber.d("Fetching plant parameters: %s", identifier) }
                .andThen(dataChannel)
                .filter { it.type == MessageSerializer.DataType.parameters && it.data is Parameters }
                .firstOrError()
                .map { it.data as Parameters } //the cast is safe because of the filter
    }

    fun observeConnectionState(): Observable<ConnectionState> = duckMqttClient.observeConnectionState().map {
        // The when covers both ConnectionStatus values, and each maps to the ConnectionState of
        // the same name.
        when (it) {
            app.mqtt.session.ConnectionStatus.CONNECTED -> ConnectionState.CONNECTED
            app.mqtt.session.ConnectionStatus.DISCONNECTED -> ConnectionState.DISCONNECTED
        }
    }

    fun disconnect(): Completable = duckMqttClient.disconnect()

    fun observeDevices(): Observable<RemoteDevice> = deviceSubject

    private fun observeClientUpdates(identifier: String): Observable<MessageSerializer.Envelope<*>> = duckMqttClient.subscribe("clients/${duckMqttClient.clientId}", MessageSerializer.Envelope::class.java)
            .doOnSubscribe {
                // The plant fetch request is sent as soon as the client topic subscription starts,
                // so its reply can arrive on that topic. A failed publish is only logged and does
                // not end the stream.
                duckMqttClient.publish("clients/${duckMqttClient.clientId}", ResourceFetchRequest("plants", identifier))
                        .subscribe({}, { Timber.e(it, "Plant fetch request failed: %s", identifier) })
            }

    private fun observePlantUpdates(identifier: String): Observable<MessageSerializer.Envelope<*>> = duckMqttClient.subscribe("plants/$identifier", MessageSerializer.Envelope::class.java)

    fun sendCommand(identifier: String, command: Direct.Commands): Completable {
        return duckMqttClient.publish("plants/$identifier", command.direct)
    }

    fun <T> requestUpdate(identifier: String, type: MessageSerializer.DataType, requestCommand: Direct.Commands): Single<T> {
        // merge subscribes to observeUpdates before the command is sent, so the listener is
        // already in place when the reply comes. The Single yields the first matching update. The
        // command's Completable adds no items, but its error fails the Single.
        return observeUpdates<T>(type)
                .mergeWith(sendCommand(identifier, requestCommand).toObservable<T>())
                .firstOrError()
    }

    fun <T> observeUpdates(type: MessageSerializer.DataType): Observable<T> {
        // Keeps envelopes whose type equals the requested one and whose payload class is
        // assignable to that type's innerType, then casts to T. The cast is unchecked, so T has to
        // match innerType.
        return dataChannel
                .filter { it.type == type && type.innerType.isAssignableFrom(it.data!!.javaClass) }
                .map { it.data as T } //the filter has already checked the type
                .doOnSubscribe { Timber.d("Observing ${type.name}") }
                .doOnNext { Timber.d("Got update of: ${type.name}") }
    }
}
