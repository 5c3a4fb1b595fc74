/*
 * Wraps a reactive MQTT 3 client so the app can connect, publish, subscribe and unsubscribe
 * through Rx types while tracking connection state itself. connect and disconnect write CONNECTED
 * or DISCONNECTED into a BehaviorSubject. publish, subscribe and unsubscribe read that subject
 * when subscribed to, and fail with IllegalStateException while it holds DISCONNECTED, so connect
 * must complete first. Payloads pass through the injected Serializer in both directions, and each
 * step is logged with Timber.
 */
package app.mqtt.session

import app.mqtt.session.credentials.CredentialsProvider
import app.mqtt.session.serializer.Serializer
import com.hivemq.client.internal.mqtt.message.connect.mqtt3.Mqtt3ConnectView
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt3.Mqtt3RxClient
import com.hivemq.client.mqtt.mqtt3.message.connect.Mqtt3Connect
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3PublishResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Callable
import org.reactivestreams.Subscription
import timber.log.Timber

class SessionManager internal constructor(
    private val client: Mqtt3RxClient,
    val clientId: String,
    private val serializer: Serializer,
    private val sessionHandler: CredentialsProvider
) {
    /**
     * Starts as DISCONNECTED, so every guarded operation fails until a connect succeeds; each new
     * observer immediately receives the latest status.
     */
    private val connectionStateSubject = BehaviorSubject.createDefault(ConnectionStatus.DISCONNECTED)

    // Uses simple auth when credentials are available, otherwise the default connect message.
    fun connect(): Completable = client.connect(sessionHandler.getCredentials()?.let { credentials ->
        Mqtt3Connect.builder().simpleAuth().username(credentials.username).password(credentials.password.toByteArray()).applySimpleAuth().build()
    } ?: Mqtt3ConnectView.DEFAULT)
        .doOnSubscribe(ConnectionRequirer)
        .doOnSuccess {
            Timber.d("Connected, " + it.returnCode)
            connectionStateSubject.onNext(ConnectionStatus.CONNECTED)
        }
        .doOnError {
            Timber.e(it)
            // A failed connect also marks the session disconnected, even if an earlier connect had
            // succeeded.
            connectionStateSubject.onNext(ConnectionStatus.DISCONNECTED)
        }
        .ignoreElement()

    /**
     * The status changes only when the client's disconnect completes; if disconnect errors, the
     * status is left as it was.
     */
    fun disconnect(): Completable = client.disconnect()
        .doOnComplete {
            Timber.d("Disconnected")
            connectionStateSubject.onNext(ConnectionStatus.DISCONNECTED)
        }

    fun observeConnectionState(): Observable<ConnectionStatus> = connectionStateSubject

    // Fails on subscription while the client is disconnected.
    private fun <T> Flowable<T>.requireConnected(): Flowable<T> =
        doOnSubscribe { if (connectionStateSubject.value == ConnectionStatus.DISCONNECTED) throw IllegalStateException("Not connected") }

    /**
     * The same guard as requireConnected, for Completable chains such as unsubscribe.
     */
    private fun Completable.requireConnectedCompletable(): Completable =
        doOnSubscribe { if (connectionStateSubject.value == ConnectionStatus.DISCONNECTED) throw IllegalStateException("Not connected") }

    /**
     * The message is built inside fromCallable, so serialization runs on each subscription and a
     * serializer exception becomes an error of the returned Completable. Messages are sent with
     * QoS 1, at least once.
     */
    fun <T> publish(topic: String, payload: T): Completable =
        publish(Single.fromCallable(Callable {
            Mqtt3Publish.builder().topic(topic)
                .qos(MqttQos.AT_LEAST_ONCE)
                .payload(serializer.serialize(payload))
                .build()
        }).toFlowable())
            .doOnSubscribe(PublishLogger(topic))

    /**
     * Each subscription to the returned Observable makes its own MQTT subscribe at QoS 2 and
     * decodes every incoming payload into type. If deserialize throws, for example a
     * DataFormatException, the stream ends with that error.
     */
    fun <T : Any> subscribe(topic: String, type: Class<T>): Observable<T> =
        client.subscribePublishesWith().topicFilter(topic)
            .qos(MqttQos.EXACTLY_ONCE)
            .applySubscribe()
            .doOnSubscribe(SubscribeLogger(topic))
            .requireConnected()
            .toObservable()
            .map { serializer.deserialize(it.payloadAsBytes, type) }
            .doOnNext(ReceivedLogger)

    fun unsubscribe(topic: String): Completable =
        client.unsubscribeWith().topicFilter(topic)
            .applyUnsubscribe()
            .doOnSubscribe(UnsubscribeLogger(topic))
            .requireConnectedCompletable()

    /**
     * A result carrying an error is rethrown, which fails the whole Completable. Results without
     * an error are logged and then discarded, so callers only see completion or failure.
     */
    private fun publish(payload: Flowable<Mqtt3Publish>): Completable =
        client.publish(payload)
            .requireConnected()
            .doOnNext { result -> if (result.error.isPresent) throw result.error.get() }
            .doOnNext(PublishAckLogger)
            .ignoreElements()

    /**
     * Only logs when connect is subscribed to; it checks no state.
     */
    private object ConnectionRequirer : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            Timber.d("Requiring connection...")
        }
    }

    /**
     * Runs only for results that passed the error check before it in publish.
     */
    private object PublishAckLogger : Consumer<Mqtt3PublishResult> {
        override fun accept(result: Mqtt3PublishResult) {
            Timber.d("Publish acknowledged: " + result.publish.topic)
        }
    }

    private class PublishLogger(private val topic: String) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            Timber.d("Publishing to $topic")
        }
    }

    private class SubscribeLogger(private val topic: String) : Consumer<Subscription> {
        override fun accept(t: Subscription?) {
            Timber.d("Subscribing to $topic")
        }
    }

    /**
     * Logs each decoded message using its toString.
     */
    private object ReceivedLogger : Consumer<Any?> {
        override fun accept(t: Any?) {
            Timber.d("received $t")
        }
    }

    private class UnsubscribeLogger(private val topic: String) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            Timber.d("Unsubscribing from $topic")
        }
    }
}
