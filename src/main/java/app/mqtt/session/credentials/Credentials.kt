/*
 * Username and password pair; SessionManager sends the password as UTF-8 bytes using simple auth.
 */
package app.mqtt.session.credentials

class Credentials(val username: String, val password: String)
