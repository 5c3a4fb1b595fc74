/*
 * Drives a LAN status screen by exposing a loading flag and the latest network state as observable
 * fields for data binding. initializeLan sends a fixed cloud address to the current device and
 * reports the outcome as a snackbar message. observeDeviceState streams the device's network state
 * into netState. Both flows set isLoading when they subscribe and clear it in doFinally, so they
 * share one flag.
 */
package com.beltarex.rib.ui.gates.lanstatus

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import device.gateway.DeviceManager
import app.control.model.WifiConnectionState
import app.gate.model.Plant as Gate
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class GateStatusViewModel(private val devicesManager: DeviceManager) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val netState = ObservableField<WifiConnectionState>()

    fun initializeLan() {
        // If there is no current device, the whole safe-call chain is null and nothing runs, so no
        // spinner or message appears.
        devicesManager.currentDevice?.setCloudAddress("remote.example")
            ?.doOnSubscribe { isLoading.set(true) }
            ?.doFinally { isLoading.set(false) }
            ?.let {
                // doFinally already clears isLoading on completion, error or disposal, so these
                // handlers only report the outcome.
                subscribeCompletable(it, {
                    sendUiMessage(SnackbarMessage(R.string.ribgate_lan_initialized))
                }, { err ->
                    Timber.e(err)
                    sendUiMessage(
                        SnackbarMessage(
                            R.string.ribgate_android_bterror,
                            SnackbarMessage.Severity.ERROR
                        )
                    )
                })
            }
    }

    fun observeDeviceState(gate: Gate) {
            devicesManager.currentDevice!!.observeNetState()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) }
                .let {
                    subscribeWithHandlers(it, { state ->
                        netState.set(state.first); isLoading.set(false)
                    },
                    { err ->
                        Timber.e(err)
                        sendUiMessage(
                            SnackbarMessage(
                                R.string.ribgate_android_bterror,
                                SnackbarMessage.Severity.ERROR
                            )
                        )
                    })
                }
    }
}
