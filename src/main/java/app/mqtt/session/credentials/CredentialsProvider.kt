/*
 * Source of login data; returning null makes SessionManager connect without simple auth.
 */
package app.mqtt.session.credentials

interface CredentialsProvider {
    fun getCredentials(): Credentials?
}
