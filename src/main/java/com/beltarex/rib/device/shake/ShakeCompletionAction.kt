package com.beltarex.rib.device.shake

import io.reactivex.functions.Action

/**
 * Success callback for a shake action. Errors are handled separately in ShakeService.
 */
internal object ShakeCompletionAction : Action {
    override fun run() {
        l.a.a.a("Action on shake completed")
    }
}
