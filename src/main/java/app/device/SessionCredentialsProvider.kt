package app.device

import app.mqtt.session.credentials.Credentials
import app.mqtt.session.credentials.CredentialsProvider
import account.session.SessionRepository

class SessionCredentialsProvider(private val sessionRepository: SessionRepository) : CredentialsProvider {
    /**
     * Reads userId and token on every call, so later session changes are picked up.
     */
    override fun getCredentials(): Credentials {
        return Credentials(sessionRepository.userId, sessionRepository.token)
    }

}
