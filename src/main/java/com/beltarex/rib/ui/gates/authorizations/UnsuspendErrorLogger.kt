/*
 * Logs failures to lift a suspension as errors through Timber.
 */
package com.beltarex.rib.ui.gates.authorizations

import timber.log.Timber

internal object UnsuspendErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
