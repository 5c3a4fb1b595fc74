package app.mqtt.session.builder

import app.mqtt.session.SessionManager
import app.mqtt.session.credentials.CredentialsProvider
import app.mqtt.session.serializer.Serializer
import d.f.a.a.b.t.i_2
import java.util.UUID

/**
 * Without an explicit clientId each builder gets a random UUID, and every client it creates shares
 * that id.
 */
abstract class AbstractClientBuilder(
    private val brokerURL: String,
    private val clientId: String = UUID.randomUUID().toString()
) {
    fun createClient(serializer: Serializer, sessionHandler: CredentialsProvider) =
        SessionManager(
            i_2().b_5(clientId).a(brokerURL).a(),
            clientId,
            serializer,
            sessionHandler
        )
}
