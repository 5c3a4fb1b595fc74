/*
 * Client builder for a given broker URL that also supplies a MessageSerializer built on the
 * caller's Gson and a credentials provider backed by the session repository.
 */
package app.device

import app.mqtt.session.builder.AbstractClientBuilder
import app.mqtt.session.credentials.CredentialsProvider
import app.mqtt.session.serializer.Serializer
import account.session.SessionRepository
import com.google.gson.Gson

class MqttClientFactory(brokerURL: String) : AbstractClientBuilder(brokerURL) {

    fun createSerializer(gson: Gson): Serializer {
        return MessageSerializer(gson)
    }

    fun createSessionProvider(sessionRepository: SessionRepository): CredentialsProvider {
        return SessionCredentialsProvider(sessionRepository)
    }
}
