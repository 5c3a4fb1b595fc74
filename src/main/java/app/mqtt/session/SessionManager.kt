package app.mqtt.session

import app.mqtt.session.credentials.CredentialsProvider
import app.mqtt.session.serializer.Serializer
import d.f.a.b.p.h_2
import f.c.a0
import f.c.b_2
import f.c.i0.f_2
import f.c.r
import java.util.concurrent.Callable
import k.b.d_2

class SessionManager internal constructor(
    private val client: h_2,
    val clientId: String,
    private val serializer: Serializer,
    private val sessionHandler: CredentialsProvider
) {
    /**
     * Starts DISCONNECTED, so publish, subscribe and unsubscribe fail until connect has set
     * CONNECTED.
     */
    private val connectionStateSubject = f.c.q0.a.c(ConnectionStatus.DISCONNECTED)

    // Uses simple auth when credentials are available, otherwise the default connect message.
    fun connect(): b_2 = client.a(sessionHandler.getCredentials()?.let { credentials ->
        d.f.a.a.b.s.f.e.c_2.a().c().a_6(credentials.username).a(credentials.password.toByteArray()).a().a()
    } ?: d.f.a.a.b.s.f.e.b_2.c)
        .b(ConnectionRequirer)
        .c {
            // The state becomes CONNECTED only here, and a failed attempt resets it to
            // DISCONNECTED below.
            l.a.a.a("Connected, " + it.c())
            connectionStateSubject.onNext(ConnectionStatus.CONNECTED)
        }
        .a {
            l.a.a.a(it)
            connectionStateSubject.onNext(ConnectionStatus.DISCONNECTED)
        }
        .d()

    /**
     * The state is set to DISCONNECTED only inside this handler.
     */
    fun disconnect(): b_2 = client.disconnect()
        .b {
            l.a.a.a("Disconnected")
            connectionStateSubject.onNext(ConnectionStatus.DISCONNECTED)
        }

    fun observeConnectionState(): r<ConnectionStatus> = connectionStateSubject

    // Fails on subscription while the client is disconnected.
    private fun <T> f.c.h_2<T>.requireConnected(): f.c.h_2<T> =
        b { if (connectionStateSubject.b() == ConnectionStatus.DISCONNECTED) throw IllegalStateException("Not connected") }

    private fun b_2.requireConnectedCompletable(): b_2 =
        a { if (connectionStateSubject.b() == ConnectionStatus.DISCONNECTED) throw IllegalStateException("Not connected") }

    /**
     * The message is built inside a Callable, so the payload is serialized when that runs, not
     * when publish is called. At-least-once delivery means a receiver may see it twice.
     */
    fun <T> publish(topic: String, payload: T): b_2 =
        publish(a0.c(Callable {
            d.f.a.a.b.s.i.e.f_2.b_2().a_6(topic)
                .a(d.f.a.b.m.b_2.AT_LEAST_ONCE)
                .a(serializer.serialize(payload))
                .a()
        }).f())
            .a(PublishLogger(topic))

    /**
     * Exactly-once delivery is requested. A payload that fails to deserialize ends the stream with
     * that error.
     */
    fun <T : Any> subscribe(topic: String, type: Class<T>): r<T> =
        client.b().a(topic)
            .a(d.f.a.b.m.b_2.EXACTLY_ONCE)
            .a()
            .b(SubscribeLogger(topic))
            .requireConnected()
            .f()
            .map { serializer.deserialize(it.b(), type) }
            .doOnNext(ReceivedLogger)

    fun unsubscribe(topic: String): b_2 =
        client.a().a(topic)
            .a()
            .a(UnsubscribeLogger(topic))
            .requireConnectedCompletable()

    /**
     * The connection check is applied here, so every publish is rejected while DISCONNECTED.
     */
    private fun publish(payload: f.c.h_2<d.f.a.b.p.k.g.a>): b_2 =
        client.a(payload)
            .requireConnected()
            .a(PublishAckLogger)
            .b()

    /**
     * This only logs, and it neither checks nor changes the connection state.
     */
    private object ConnectionRequirer : f_2<f.c.g0.b_2> {
        override fun accept(t: f.c.g0.b_2?) {
            l.a.a.a("Requiring connection...")
        }
    }

    private object PublishAckLogger : f_2<d.f.a.b.p.k.g.d_2> {
        override fun accept(result: d.f.a.b.p.k.g.d_2) {
            l.a.a.a("Publish acknowledged: " + result.a().a())
        }
    }

    private class PublishLogger(private val topic: String) : f_2<f.c.g0.b_2> {
        override fun accept(t: f.c.g0.b_2?) {
            l.a.a.a("Publishing to $topic")
        }
    }

    private class SubscribeLogger(private val topic: String) : f_2<d_2> {
        override fun accept(t: d_2?) {
            l.a.a.a("Subscribing to $topic")
        }
    }

    /**
     * Each deserialized value is logged through toString, so payload contents end up in the log.
     */
    private object ReceivedLogger : f_2<Any?> {
        override fun accept(t: Any?) {
            l.a.a.a("received $t")
        }
    }

    private class UnsubscribeLogger(private val topic: String) : f_2<f.c.g0.b_2> {
        override fun accept(t: f.c.g0.b_2?) {
            l.a.a.a("Unsubscribing from $topic")
        }
    }
}
