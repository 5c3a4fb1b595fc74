/*
 * Holds the observable state for the control-unit screen, filled from the device manager's current
 * device. refresh first copies whatever the device already holds into the fields. It asks the
 * device to load data only when the control-unit or BLE-unit info is still missing, and copies
 * again once loading completes. Loading runs on the io scheduler, results arrive on the main
 * thread, and failures are logged and shown as an error snackbar.
 */
package com.beltarex.rib.ui.gates.control

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import device.gateway.DeviceManager
import app.control.model.Device
import app.control.model.DeviceInfo
import app.control.model.DeviceModule
import app.control.model.ExtendedDeviceInfo
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ControlBoardViewModel(
        private val appContext: Context,
        private val devicesManager: DeviceManager
) : BaseViewModel() {
    val isLoading = ObservableBoolean()
    val gateInfo = ObservableField<DeviceInfo>()
    val modules = ObservableField<ExtendedDeviceInfo>()
    val modulesText = ObservableField<String>()
    val appType = ObservableField<String>()

    fun refresh() {
        // Requires a current device; the !! throws if the manager has none.
        val device = devicesManager.currentDevice!!
        updateFromDevice(device)
        // If either field is null, one load is started; when both are already present no request
        // is made and isLoading is left untouched.
        if (gateInfo.get() == null || modules.get() == null) {
            subscribeCompletable(
                    device.loadData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { isLoading.set(true) }
                            .doFinally { isLoading.set(false) },
                    {
                        updateFromDevice(device)
                    },
                    {
                        Timber.e(it)
                        sendUiMessage(SnackbarMessage(appContext.getString(R.string.ribgate_android_bterror), SnackbarMessage.Severity.ERROR))
                    }
            )
        }
    }

    private fun updateFromDevice(device: Device) {
        gateInfo.set(device.controlUnit)
        modules.set(device.bleUnit)
        // appType is "APP+" only when the device name equals the literal shown, otherwise "APP".
        appType.set(if (device.name == "EDBAPP") "APP+" else "APP")
        updateModulesText(device.bleUnit)
    }

    /**
     * Maps each module to a display string, drops FLASH and joins the rest with joinToString's
     * default ", " separator; e.g. [RTC, FLASH, LAN] gives the RTC and LAN strings separated by a
     * comma and a space.
     */
    private fun updateModulesText(info: ExtendedDeviceInfo?) {
        val adapter = info?.modules
                ?.asSequence()
                ?.map {
                    when (it) {
                        DeviceModule.RTC -> appContext.getString(R.string.ribgate_modules_name_1)
                        DeviceModule.WIFI -> appContext.getString(R.string.ribgate_modules_name_2)
                        DeviceModule.LAN -> appContext.getString(R.string.ribgate_modules_name_4)
                        DeviceModule.RF -> appContext.getString(R.string.ribgate_modules_name_8)
                        DeviceModule.FLASH -> null
                    }
                }
                ?.filterNotNull()
                ?.joinToString { it }
        modulesText.set(adapter)
        // Null info, an empty module list or a list holding only FLASH leaves null or an empty
        // string, which is replaced by a dash.
        if (modulesText.get().isNullOrBlank()) modulesText.set("-")
    }
}
