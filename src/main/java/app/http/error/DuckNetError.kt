/*
 * Error code and message pushed onto the HTTP error stream.
 */
package app.http.error

data class DuckNetError(val code: Int, val message: String)
