/*
 * Holds three read-only strings; it is not a data class, so two instances are equal only if they
 * are the same object.
 */
package countries

class Country(val code: String, val name: String, val dialCode: String)
