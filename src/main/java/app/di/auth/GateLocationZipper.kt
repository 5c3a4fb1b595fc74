package app.di.auth

import app.location2.Location2
import io.reactivex.functions.BiFunction

// Pairs the favorite gate id with the stored location
class GateLocationZipper : BiFunction<Location2, Pair<String, String>, Pair<String, Location2>> {
    /**
     * Keeps the favorite gate id and drops the device id.
     */
    override fun apply(t1: Location2, t2: Pair<String, String>): Pair<String, Location2> {
        return Pair(t2.first, t1)
    }
}
