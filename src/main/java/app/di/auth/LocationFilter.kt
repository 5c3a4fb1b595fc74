/*
 * Maps any location to true, so a present location means enabled.
 */
package app.di.auth

import app.location2.Location2
import io.reactivex.functions.Function

internal object LocationFilter : Function<Location2, Boolean> {
    override fun apply(t: Location2) = true
}
