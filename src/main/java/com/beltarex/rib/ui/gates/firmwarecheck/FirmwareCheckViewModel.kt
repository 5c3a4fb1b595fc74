/*
 * Loads firmware information for one gate into observable fields for data binding, and asks the
 * user for confirmation before opening the update screen. setGate must come first, because it
 * stores the gate that checkForUpdate later needs and it starts the load. isLoading stays true
 * from subscription until the stream ends.
 */
package com.beltarex.rib.ui.gates.firmwarecheck

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.navigation.goToKClassFragment
import device.gateway.DeviceManager
import app.firmware.update.FirmwareUpdater
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.gates.firmwareupdate.FirmwareUpdateFragment
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FirmwareCheckViewModel(private val firmwareHelper: FirmwareUpdater, private val devicesManager: DeviceManager)
    : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val isRefreshing = ObservableBoolean()
    val latestVersion = ObservableField<String>()
    val currentVersion = ObservableField<String>()
    val changelog = ObservableField<String>()
    val canUpdate = ObservableBoolean()

    private lateinit var gate: Gate

    fun setGate(gate: Gate) {
        this.gate = gate
        // This is read once per setGate. It is false when there is no current device or its flag
        // is not true.
        canUpdate.set(devicesManager.currentDevice?.isConnectedViaWifi == true)
        subscribeMaybe(
            firmwareHelper.observeFirmwareInfo(gate.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) },
            {
                isRefreshing.set(true)
                latestVersion.set(it.modelName)
                currentVersion.set(it.currentFwName)
                changelog.set(it.newFwName)
            },
            { Timber.e(it) },
            { isRefreshing.set(false) }
        )
    }

    /**
     * This needs setGate to have run first, because the OK handler reads the lateinit gate and
     * throws if the gate was never set.
     */
    fun checkForUpdate() {
        val message = DialogMessage(R.string.ribgate_firmware_updatehint)
        message.setTitle(R.string.ribgate_plantsettings_updates)
        message.setPositiveButton(android.R.string.ok) {
            // Only OK navigates. The update screen starts the download as soon as it receives this
            // gate, so confirming here begins the update.
            goToKClassFragment(navigationChannel, FirmwareUpdateFragment::class.java, FirmwareUpdateFragment.create(gate), true)
        }
        message.setNegativeButton(android.R.string.cancel) {}
        sendUiMessage(message)
    }
}
