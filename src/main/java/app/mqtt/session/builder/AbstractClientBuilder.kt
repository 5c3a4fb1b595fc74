/*
 * Base for builders that produce a SessionManager wired to a new reactive MQTT 3 client for the
 * given broker host. Without an explicit id, each builder instance draws one random UUID and
 * reuses it for every client it creates.
 */
package app.mqtt.session.builder

import app.mqtt.session.SessionManager
import app.mqtt.session.credentials.CredentialsProvider
import app.mqtt.session.serializer.Serializer
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import java.util.UUID

abstract class AbstractClientBuilder(
    private val brokerURL: String,
    private val clientId: String = UUID.randomUUID().toString()
) {
    fun createClient(serializer: Serializer, sessionHandler: CredentialsProvider) =
        SessionManager(
            Mqtt3Client.builder().identifier(clientId).serverHost(brokerURL).buildRx(),
            clientId,
            serializer,
            sessionHandler
        )
}
