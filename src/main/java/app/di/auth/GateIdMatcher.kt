/*
 * RxJava function that returns true when the pair's first element, a gate id, equals the given
 * value.
 */
package app.di.auth

import app.location2.Location2
import io.reactivex.functions.Function

internal class GateIdMatcher(private val value: String) : Function<Pair<String, Location2>, Boolean> {
    override fun apply(t: Pair<String, Location2>) = t.first == value
}
