/*
 * Returns the device's performAction completable, or throws IllegalAccessException when access
 * isn't granted, which RxJava turns into an error.
 */
package com.beltarex.rib.device.shake

import app.control.model.Device
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal object AuthorizedConnector :
    Function<Device, CompletableSource> {
    override fun apply(device: Device): CompletableSource {
        if (!device.isAccessGranted)
            throw IllegalAccessException("Unauthorized")

        return device.performAction()
    }
}
