/*
 * Downloads firmware for a gate and exposes progress, success and error state as observable
 * fields. setGate stores the gate and starts the first attempt, retryUpdate starts another attempt
 * with the same gate, and startUpdate only leaves the screen by clearing the back stack and going
 * back.
 */
package com.beltarex.rib.ui.gates.firmwareupdate

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.ui.base.BaseViewModel
import app.navigation.cleanBackStack
import app.navigation.goBack
import app.firmware.update.FirmwareUpdater
import app.gate.model.Plant as Gate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FirmwareUpdateViewModel(private val firmwareHelper: FirmwareUpdater)
    : BaseViewModel() {

    val progress = ObservableInt()
    val isUpdating = ObservableBoolean()
    val isError = ObservableBoolean()

    private lateinit var gate: Gate

    fun setGate(gate: Gate) {
        this.gate = gate
        performUpdate()
    }

    private fun performUpdate() {
        // Each subscription resets the progress and both flags, so a retry starts clean. doFinally
        // sets progress to 100 however the stream ends, even after an error.
        subscribeWithHandlers(
            firmwareHelper.downloadFirmware(gate.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    progress.set(0)
                    isUpdating.set(false)
                    isError.set(false)
                }
                .doFinally { progress.set(100) },
            { progress.set(it) },
            {
                Timber.e(it)
                isError.set(true)
            },
            {
                isUpdating.set(true)
            }
        )
    }

    fun startUpdate() {
        cleanBackStack(navigationChannel)
        goBack(navigationChannel)
    }

    /**
     * This reuses the stored gate, so it must follow setGate.
     */
    fun retryUpdate() {
        performUpdate()
    }
}
