/*
 * Shows the current device's SSID, its Wi-Fi flag and its live connection state, and opens the
 * configuration screen for the gate. setGate reads isConnectedViaWifi once, then loads the SSID.
 * After that it follows observeNetState and keeps the first element of each emitted pair in
 * connectionStatus. Errors are logged and shown as an error snackbar.
 */
package com.beltarex.rib.ui.gates.wifi

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import device.gateway.DeviceManager
import app.control.model.WifiConnectionState
import app.gate.model.Plant as Gate
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class WifiStatusViewModel(
    private val devicesManager: DeviceManager,
    private val context: Context
) : BaseViewModel() {

    // OutputData
    val isLoading = ObservableBoolean()
    val ssid = ObservableField<String>()
    val connectionStatus = ObservableField<WifiConnectionState>()
    /**
     * Set only once in setGate and not refreshed when the network state changes.
     */
    val connected = ObservableBoolean()

    // InputData
    private lateinit var gate: Gate

    fun openWifiConfig() {
        // Passes on the gate given to setGate.
        navigationChannel.goToFragment(WifiConfigFragment::class.java, WifiConfigFragment.createArguments(gate), true)
    }

    /**
     * This must run before openWifiConfig, since gate is lateinit. It throws if there is no
     * current device.
     */
    fun setGate(gate: Gate) {
        this.gate = gate
        val device = devicesManager.currentDevice!!

        connected.set(device.isConnectedViaWifi)

        // observeNetState is subscribed only after an SSID arrives, so ssid is set before the
        // first status. Both values are written on the main thread.
        val request = device.ssid.toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { ssid.set(it) }
            .flatMap { device.observeNetState() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }

        // Loading ends at the first status rather than only in doFinally, because the state stream
        // may keep emitting.
        subscribeWithHandlers(request, { status -> connectionStatus.set(status.first); isLoading.set(false)
        }, { throwable ->
            Timber.e(throwable)
            sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_android_bterror), SnackbarMessage.Severity.ERROR))
        })
    }
}
