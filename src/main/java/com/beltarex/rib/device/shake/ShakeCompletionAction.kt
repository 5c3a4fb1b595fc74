/*
 * Logs a debug message when a shake-triggered action completes successfully.
 */
package com.beltarex.rib.device.shake

import io.reactivex.functions.Action
import timber.log.Timber

internal object ShakeCompletionAction : Action {
    override fun run() {
        Timber.d("Action on shake completed")
    }
}
