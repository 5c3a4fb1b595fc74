/*
 * Logs suspension failures as errors through Timber, used as a Kotlin function.
 */
package com.beltarex.rib.ui.gates.authorizations

import timber.log.Timber

internal object SuspendErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
