/*
 * Raised when device setup completes without a valid user.
 */
package app.state

class DeviceSetupException : Exception()
